/*
 * Checks the static helpers in garralin.util: array joining and slicing, date arithmetic and
 * validation, and string splitting, replacement and encoding. It also checks a property file
 * reader and SortUtil's sorting of arrays and bean lists. Each test works on its own inputs. Only
 * dates() changes shared state, the default time zone, and it restores that zone in finally.
 */
package garralin.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

import garralin.util.sort.SortUtil;

public class UtilTest {

	@Test
	public void arrays() {
		int[] joined = (int[]) ArrayUtil.arraycopy(new int[] { 1, 2 }, new int[] { 3 });
		assertArrayEquals(new int[] { 1, 2, 3 }, joined);
		// Copying zero elements from an empty array leaves 7, 8 as they were.
		assertArrayEquals(new int[] { 7, 8 }, (int[]) ArrayUtil.arraycopy(new int[0], 0, 0, new int[] { 7, 8 }, 1));
		// Offset 1, length 2.
		assertArrayEquals(new byte[] { 2, 3 }, (byte[]) ArrayUtil.createSubArray(new byte[] { 1, 2, 3, 4 }, 1, 2));
	}

	@Test
	public void dates() {
		// 2008 is a leap year, so two days on from 28 February pass 29 February and land on 1
		// March.
		assertEquals("20080301", DateUtil.moveCalendar("20080228", 2));
		assertEquals("2007/12/31", DateUtil.moveCalendar(2008, 1, 1, -1, "yyyy/MM/dd"));
		assertEquals("03", DateUtil.getMoveCalendarMonth("20080228", 2));
		// The difference is the first date minus the second, in days. 2008-01-01 is 366 days
		// before 2009-01-01 because 2008 has a 29 February.
		assertEquals(2, DateUtil.DateSub("20070322", "20070320"));
		assertEquals(-366, DateUtil.DateSub("20080101", "20090101"));
		TimeZone zone = TimeZone.getDefault();
		// Only 47 hours separate the two dates below in this zone, since a day is lost at the
		// clock change. A plain millisecond count divided by a day would give 1, yet 2 is
		// expected.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			// the clocks went forward on 2007-03-11
			assertEquals(2, DateUtil.DateSub("20070312", "20070310"));
		} finally {
			TimeZone.setDefault(zone);
		}
		// Noon after the epoch keeps the date at 1970-01-01 in any zone from twelve hours behind
		// UTC to less than twelve hours ahead.
		assertEquals("1970-01-01", DateUtil.dateFormat(0L + 12 * 3600 * 1000, "yyyy-MM-dd"));
		assertTrue(DateUtil.isDate("20080229", "yyyyMMdd"));
		// 2007 has no 29 February.
		assertFalse(DateUtil.isDate("20070229", "yyyyMMdd"));
		assertEquals(29, DateUtil.getDayOfMonth(2008, 2));
	}

	@Test
	public void strings() throws Exception {
		// Empty fields between delimiters are kept by default, while the form with false, false
		// drops them, including the trailing one. When the delimiter is absent, true returns the
		// whole string as one piece and false returns none.
		assertEquals("[a, , b]", Arrays.toString(StringUtil.cutString("a,,b", ",")));
		assertEquals("[a, b]", Arrays.toString(StringUtil.cutString("a,,b,", ",", false, false)));
		assertEquals("[abc]", Arrays.toString(StringUtil.cutString("abc", ";", true)));
		assertEquals(0, StringUtil.cutString("abc", ";", false).length);
		// Fixed pieces of 2, with the last one shorter; empty input gives no pieces.
		assertEquals("[ab, cd, e]", Arrays.toString(StringUtil.cutString("abcde", 2)));
		assertEquals(0, StringUtil.cutString("", 2).length);
		// The replacement text is not searched again, so each a becomes aa only once.
		assertEquals("aaaa", StringUtil.replaceString("aa", "a", "aa"));
		// Uppercase hex pairs joined by colons.
		assertEquals("0A:FF", StringUtil.bytesToHex(new byte[] { 0x0A, (byte) 0xFF }));
		assertEquals("abc", StringUtil.removeUTF8BOM(StringUtil.UTF8_BOM + "abc"));
		assertArrayEquals("中文".getBytes("Big5"), StringUtil.characterEncodingToBytes("中文", "Big5"));
		assertEquals("中文", StringUtil.characterDecoding("中文".getBytes("Big5"), "Big5"));
		assertEquals("1,234,567", StringUtil.formatStringAddKAMA("1234567"));
	}

	@Test
	public void propertyReaderSkipsComments() throws Exception {
		File file = File.createTempFile("props", ".properties");
		FileOutputStream out = new FileOutputStream(file);
		// A comment line, a non-ASCII value written in UTF-8, and a key given twice whose later
		// value is expected to win, for two distinct keys in all.
		out.write("# 註解\nname=中文\nkey=1\nkey=2\n".getBytes("UTF-8"));
		out.close();
		PropertyReader reader = new PropertyReader(file.getPath());
		assertEquals("中文", reader.getProperty("name"));
		assertEquals("2", reader.getProperty("key"));
		assertEquals(2, reader.getAllKey().length);
	}

	/**
	 * SortUtil sorts these by the property names size and name. toString returns the name, so a
	 * list prints in its sorted order.
	 */
	public static class Bean {
		private int size;
		private String name;

		Bean(String name, int size) {
			this.name = name;
			this.size = size;
		}

		public int getSize() {
			return size;
		}

		public String getName() {
			return name;
		}

		public String toString() {
			return name;
		}
	}

	@Test
	public void sorts() {
		int[][] numbers = { { 1, 30 }, { 2, 4 }, { 3, 100 } };
		// The column 1 values are 30, 4 and 100, so ascending puts row 2 first and descending puts
		// row 3 first.
		SortUtil.sort(numbers, 1);
		assertEquals(2, numbers[0][0]);
		SortUtil.sort(numbers, 1, false);
		assertEquals(3, numbers[0][0]);

		Object[][] cells = { { "10" }, { "9" }, { "100" } };
		// Cells sort as text by default, giving 10, 100, 9; the fourth argument true sorts them as
		// numbers.
		SortUtil.sort(cells, 0);
		assertEquals("[[10], [100], [9]]", Arrays.deepToString(cells));
		SortUtil.sort(cells, 0, true, true);
		assertEquals("[[9], [10], [100]]", Arrays.deepToString(cells));

		List beans = new ArrayList(Arrays.asList(new Bean("b", 20), new Bean("a", 3), new Bean("c", 100)));
		// Sizes 20, 3 and 100 sort numerically to a, b, c; sorted as text, 100 would come first.
		SortUtil.sort(beans, "size");
		assertEquals("[a, b, c]", beans.toString());
		SortUtil.sort(beans, "name", false);
		assertEquals("[c, b, a]", beans.toString());
	}
}
