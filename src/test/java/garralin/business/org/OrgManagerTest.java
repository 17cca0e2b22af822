/*
 * Installs the org schema once through the installer and then drives OrgManager end to end: each
 * record kind through add, update and delete, the member, agent and organization links, and a
 * department import. Methods named per kind are reached by reflection, so one loop covers all ten
 * kinds. The steps build on each other, because the link rows refer to ids 1 and 2 made in that
 * loop.
 */
package garralin.business.org;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import garralin.dbc.PreparedSQL_DBC;
import garralin.dbc.SQL_DBC;

public class OrgManagerTest {

	static final String[] KINDS = { "Department", "Member", "Role", "JobGrade", "JobLevel", "Group", "DepartmentType",
			"DepartmentMemberType", "GroupType", "GroupMemberType" };

	/** The installer runs from the web application folder, as the README says. */
	@BeforeClass
	public static void install() throws Exception {
		// user.dir is pointed at src/main/webapp only for the installer's run, and it is put back
		// even if the installer throws.
		String dir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir + "/src/main/webapp");
		try {
			OrgManager.main(new String[0]);
		} finally {
			System.setProperty("user.dir", dir);
		}
	}

	/**
	 * Invokes, with no receiver, the first public method that has this name and argument count.
	 * Overloads with equal counts are not told apart, and a missing method ends in
	 * NoSuchMethodException.
	 */
	static Object call(String name, Object... args) throws Exception {
		for (Method m : OrgManager.class.getMethods())
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length)
				return m.invoke(null, args);
		throw new NoSuchMethodException(name);
	}

	@Test
	public void installsTheSchemaAndKeepsEachKindOfRecord() throws Exception {
		SQL_DBC sd = new SQL_DBC("proxool.MySQL");
		try {
			// Passes only when getDataBaseTables returns as many tables as countOthers finds
			// outside the org_ prefix.
			assertEquals(0, OrgManager.getDataBaseTables(sd).length - countOthers(sd));
			assertEquals("[DEPARTMENT_ID, DEPARTMENT_NAME]", Arrays.toString(OrgManager.getColNames("org_department_main", sd)).toUpperCase());
			for (String kind : KINDS) {
				// For each kind, rows 1 and 2 are added, 2 is renamed, and 3 is added and then
				// deleted, with each call reporting one row. The apostrophe in 2's must come back
				// unchanged.
				assertEquals(1, call("add" + kind, "1", kind + " one", sd));
				assertEquals(1, call("add" + kind, "2", kind + " two", sd));
				assertEquals(1, call("update" + kind, "2", kind + " 2's", sd));
				assertEquals(1, call("add" + kind, "3", "gone", sd));
				assertEquals(1, call("del" + kind, "3", sd));
				assertEquals("[[1, " + kind + " one], [2, " + kind + " 2's]]", Arrays.deepToString((String[][]) call("get" + kind, sd)));
			}

			// members with roles, grades and levels, agents and places in the organizations
			OrgManager.addDepartmentMemberRole("1", new String[][] { { "1", "1", "1", "1" }, { "2", "2", "2", "2" } }, sd);
			OrgManager.updateDepartmentMemberRole("1", new String[][] { { "2", "1", "1", "1" } }, sd);
			OrgManager.delDepartmentMemberRole("1", new String[] { "1" }, sd);
			// Rows are member, role, grade and level. Members 1 and 2 are added, member 2 is
			// updated to role, grade and level 1, and member 1 is deleted. Only department 1's
			// member 2 remains, read back with each id followed by its name.
			assertEquals("[[1, Department one, 2, Member 2's, 1, Role one, 1, JobGrade one, 1, JobLevel one]]",
					Arrays.deepToString(OrgManager.getDepartmentMemberRole(sd)));
			OrgManager.addGroupMemberRole("1", new String[][] { { "1", "2", "2", "2" } }, sd);
			assertEquals(1, OrgManager.getGroupMemberRole(sd).length);
			OrgManager.addDepartmentMemberAgent("1", new String[][] { { "1", "1", "2", "2", "5" } }, sd);
			// The agent row's last column holds the fifth value passed, 5.
			assertEquals("5", OrgManager.getDepartmentMemberAgent(sd)[0][OrgManager.getDepartmentMemberAgent(sd)[0].length - 1]);
			OrgManager.addGroupMemberAgent("1", new String[][] { { "1", "1", "2", "2", "1" } }, sd);
			assertEquals(1, OrgManager.getGroupMemberAgent(sd).length);
			OrgManager.addDepartmentOrganization("1", new String[][] { { "2", "1" } }, sd);
			assertEquals("[[1, DepartmentType one, 2, Department 2's, 1, Department one]]", Arrays.deepToString(OrgManager.getDepartmentOrganization(sd)));
			OrgManager.addDepartmentMemberOrganization("1", "1", new String[][] { { "2", "2", "1", "1" } }, sd);
			assertEquals(1, OrgManager.getDepartmentMemberOrganization(sd).length);
			OrgManager.delDepartmentMemberOrganization("1", "1", new String[] { "2" }, sd);
			assertEquals(0, OrgManager.getDepartmentMemberOrganization(sd).length);
			OrgManager.addGroupOrganization("1", new String[][] { { "2", "1" } }, sd);
			assertEquals(1, OrgManager.getGroupOrganization(sd).length);
			OrgManager.addGroupMemberOrganization("1", "1", new String[][] { { "2", "2", "1", "1" } }, sd);
			assertEquals(1, OrgManager.getGroupMemberOrganization(sd).length);

			// import replaces the departments with another table's rows
			sd.update("DROP TABLE IF EXISTS old_units");
			sd.update("CREATE TABLE old_units (unit_no int, unit_name varchar(50))");
			PreparedSQL_DBC psd = new PreparedSQL_DBC("proxool.MySQL");
			try {
				// The rows are bound as parameters through a separate PreparedSQL_DBC, which is
				// closed before the import.
				psd.executeBatch("INSERT INTO old_units VALUES (?, ?)", new Object[][] { { 7, "Sales" }, { 8, "Children's" } });
			} finally {
				psd.close();
			}
			OrgManager.importDepartment("old_units", "unit_no", "unit_name", sd);
			// Departments 1 and 2 are gone and only the imported rows, keyed by unit_no, remain;
			// the source table stays listed.
			assertEquals("[[7, Sales], [8, Children's]]", Arrays.deepToString(OrgManager.getDepartment(sd)));
			assertTrue(Arrays.asList(OrgManager.getDataBaseTables(sd)).contains("old_units"));
		} finally {
			sd.close();
		}
	}

	/** Tables of the database that are not the org schema's. */
	static int countOthers(SQL_DBC sd) throws Exception {
		int count = 0;
		for (String table : sd.getDataBaseTables(null))
			if (!table.toLowerCase().startsWith("org_")) count++;
		return count;
	}
}
