package garralin.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 字串實用類<BR><BR>
 * <B>Filename:</B>  StringUtil.java<BR>
 * <B>Comment:</B>  提供字串各種情況的切割或是 byte 掃瞄等<BR><BR>
 */
public class StringUtil {
    
    /** UTF-8 BOM 字元 */
    public static final String UTF8_BOM = "\uFEFF";
    
    /**
     * 移除字串開頭的 UTF-8 BOM
     * @param input 原字串
     * @return String 移除 BOM 後的字串
     */
    public static String removeUTF8BOM(String input) {
        // Only one leading BOM is removed. It is a single char, so substring(1) drops exactly that
        // char.
        return input.startsWith(UTF8_BOM) ? input.substring(1) : input;
    }
                
    /**
     * 依關鍵字切割字串
     * @param value 原字串
     * @param key 關鍵字
     * @return String[] 切割後的字串陣列
     */
    public static String[] cutString(String value , String key) {
        return cutString(value, key, false, true);
    }
    
    /**
     * 依關鍵字切割字串
     * @param value 原字串
     * @param key 關鍵字
     * @param isReturnValue 無法切割時是否回傳原字串 true or false
     * @return String[] 切割後的字串陣列
     */
    public static String[] cutString(String value , String key , boolean isReturnValue) {
        return cutString(value, key, isReturnValue, true);
    }
    
    /**
     * 依關鍵字切割字串
     * @param value 原字串
     * @param key 關鍵字
     * @param isReturnValue 無法切割時是否回傳原字串 true or false
     * @param isNeedEmptyStr 是否保留空字串 true or false
     * @return String[] 切割後的字串陣列
     */
    public static String[] cutString(String value , String key , boolean isReturnValue , boolean isNeedEmptyStr) {
        ArrayList list = new ArrayList();
        // key is matched literally, not as a regex. Splitting needs both strings non-empty and key
        // shorter than value and present in it. Otherwise the result is value alone, even if null,
        // when isReturnValue is true, and an empty array when it is false.
        if( value != null && !"".equals(value) && key != null && !"".equals(key) &&
            key.length() < value.length() && value.indexOf(key) != -1 ) {
            int right = 0;
            int left = value.indexOf(key,right);
            // A trailing key yields no final empty piece. A leading or doubled key yields an empty
            // piece unless isNeedEmptyStr is false. Example with key ",": "a,,b" gives a, "", b,
            // and "a,b," gives a, b.
            do {
                if( isNeedEmptyStr || !("".equals(value.substring(right,left))) )
                    list.add(value.substring(right,left));
            }
            while( (right = left+key.length()) < value.length() && (left = value.indexOf(key,right)) != -1 );
            
            // Text after the last key is added only when something follows that key.
            if( right < value.length() )
                list.add( value.substring( right ) );
            
            return (String[])list.toArray(new String[list.size()]);
        }
        
        if( isReturnValue ) {
            list.add(value);
        }
        return (String[])list.toArray(new String[list.size()]);
    }
    
    /**
     * 依固定位元組長度切割字串
     * @param value 要切割的字串
     * @param length 每段的位元組長度
     * @return String[] 切割後的字串陣列
     */
    public static String[] cutString(String value , int length) {
        return cutString(value, length, 0);
    }
    
    /**
     * 從指定位置起依固定位元組長度切割字串
     * @param value 要切割的字串
     * @param length 每段的位元組長度
     * @param start_index 起始位元組位置
     * @return String[] 切割後的字串陣列
     */
    public static String[] cutString(String value , int length , int start_index) {
        if( length == 0 )
            return new String[]{};
        else {
            // Lengths count bytes in the platform default charset, not characters. Example: 10
            // bytes with length 4 give pieces of 4, 4 and 2.
            int total_length = value.getBytes().length-start_index;
            int array_length = total_length/length, last_length = length, i;
            if( (i = (total_length%length)) != 0 ) {
                array_length++;
                last_length = i;
            }
            if( array_length <= 0 )
                return new String[]{};
            
            int[] input_length = new int[array_length];
            for( i = 0 ; i < array_length-1 ; i++ )
                input_length[i] = length;
            input_length[i] = last_length;
            
            return cutString(value, input_length , start_index);
        }
    }
    
    /**
     * 依各段位元組長度切割字串
     * @param value 要切割的字串
     * @param length 各段的位元組長度
     * @return String[] 切割後的字串陣列
     */
    public static String[] cutString(String value , int[] length) {
        return cutString(value, length, 0);
    }
    
    /**
     * 從指定位置起依各段位元組長度切割字串
     * @param value 要切割的字串
     * @param length 各段的位元組長度
     * @param start_index 起始位元組位置
     * @return String[] 切割後的字串陣列
     */
    public static String[] cutString(String value , int[] length , int start_index) {
        byte[] bytes = value.getBytes();
        String[] values = new String[length.length];
        int end_index = start_index;
        
        for( int i = 0 ; i < length.length ; i++ ) {
            end_index += length[i];
            byte[] temp = new byte[length[i]];
            int index = 0;
            // Each piece's bytes are decoded separately, so a multi-byte character split across a
            // boundary does not come out intact.
            for( int j = start_index ; j < end_index ; j++ ) {
                temp[index] = bytes[j];
                index++;
            }
            values[i] = new String(temp);
            
            start_index+=length[i];
        }
        
        return values;
    }
    
    /**
     * 取代字串
     * @param value 原字串
     * @param oldStr 要被取代的字串
     * @param newStr 新字串
     * @return String 取代後的字串
     */
    public static String replaceString(String value , String oldStr , String newStr) {
        if( value == null || "".equals(value) || oldStr == null || "".equals(oldStr) || newStr == null )
            return value;
        else {
            int index = -1;
            // The search starts at -1, which indexOf treats as 0. It resumes after the inserted
            // text, so a newStr containing oldStr cannot loop. Example: replacing a with aa in
            // "aa" gives "aaaa".
            while( (index = value.indexOf(oldStr, index)) != -1 ) {
                value = value.substring(0 , index) + newStr + value.substring(index+oldStr.length());
                index+=newStr.length();
            }
            return value;
        }
    }
    
    /**
     * 將位元組陣列轉成以「:」分隔的十六進位字串
     * @param data Byte陣列
     * @return String 十六進位字串
     */
    public static String bytesToHex(byte[] data) {
        String hs = "";
        String stmp = "";
        
        for( int n = 0 ; n < data.length ; n++ ) {
            // The & 0xFF stops sign extension, so byte -1 prints as ff, not ffffffff. Single
            // digits get a leading 0. Example: {0x0A, (byte)0xFF} gives 0A:FF, and an empty array
            // gives "".
            stmp = (java.lang.Integer.toHexString(data[n] & 0XFF));
            
            if( stmp.length() == 1 )
                hs = hs + "0" + stmp;
            else
                hs = hs + stmp;
            
            if( n < data.length-1 )
                hs = hs + ":";
        }
        
        return hs.toUpperCase();
    }
    
    /**
     * 以指定編碼編碼字串
     * @param str 原字串
     * @param encode 編碼
     * @return String 編碼後的字串
     */
    public static String characterEncoding(String str , String encode) throws UnsupportedEncodingException {
        // This encodes with encode but decodes with the platform default charset, so the result
        // depends on that default.
        return new String( str.getBytes(encode) );
    }
    
    /**
     * 以指定編碼編碼位元組
     * @param bytes 原Byte[]
     * @param encode 編碼
     * @return String 編碼後的字串
     */
    public static String characterEncoding(byte[] bytes , String encode) throws UnsupportedEncodingException {
        return new String( new String(bytes).getBytes(encode) );
    }
    
    /**
     * 以指定編碼編碼字串
     * @param str 原字串
     * @param encode 編碼
     * @return byte[] 編碼後的Byte[]
     */
    public static byte[] characterEncodingToBytes(String str , String encode) throws UnsupportedEncodingException {
        return str.getBytes(encode);
    }
    
    /**
     * 以指定編碼編碼位元組
     * @param bytes 原Byte[]
     * @param encode 編碼
     * @return byte[] 編碼後的Byte[]
     */
    public static byte[] characterEncodingToBytes(byte[] bytes , String encode) throws UnsupportedEncodingException {
        return (new String( bytes )).getBytes(encode);
    }
    
    /**
     * 以指定編碼解碼字串
     * @param str 原字串
     * @param decode 解碼編碼
     * @return String 解碼後的字串
     */
    public static String characterDecoding(String str , String decode) throws UnsupportedEncodingException {
        // The reverse order: it encodes with the platform default charset, then decodes with
        // decode.
        return new String( str.getBytes() , decode );
    }
    
    /**
     * 以指定編碼解碼位元組
     * @param bytes 原Byte[]
     * @param decode 解碼編碼
     * @return String 解碼後的字串
     */
    public static String characterDecoding(byte[] bytes , String decode) throws UnsupportedEncodingException {
        return new String( bytes , decode );
    }
    
    /**
     * 以指定編碼解碼字串
     * @param str 原字串
     * @param decode 解碼編碼
     * @return byte[] 解碼後的Byte[]
     */
    public static byte[] characterDecodingToBytes(String str , String decode) throws UnsupportedEncodingException {
        return ( new String( str.getBytes() , decode ) ).getBytes();
    }
    
    /**
     * 以指定編碼解碼位元組
     * @param bytes 原Byte[]
     * @param decode 解碼編碼
     * @return byte[] 解碼後的Byte[]
     */
    public static byte[] characterDecodingToBytes(byte[] bytes , String decode) throws UnsupportedEncodingException {
        return ( new String( bytes , decode ) ).getBytes();
    }
    
    /**
     * 將數字字串每三位加上逗號
     * <br>例 15006005004003 轉為 15,006,005,004,003
     */
    public static String formatStringAddKAMA(String str) {
        // Groups of three are cut from the right by recursion. Every character counts, so the
        // input should be digits only. Example: 1234567 gives 1,234,567.
        if( str.length() > 3 )
            str = formatStringAddKAMA( str.substring(0 , str.length()-3) ) + "," + str.substring( str.length()-3 );
        
        return str;
    }
    
}
