package garralin.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import garralin.io.FileRead;

/**
 * 讀取 *.properties 檔類<BR><BR>
 * <B>Filename:</B>  PropertyReader.java<BR>
 * <B>Comment:</B>  讀取 *.properties 檔<BR><BR>
 */
public class PropertyReader
{
    /**
     * Keys and values are both String. A key repeated later in the file overwrites the earlier
     * value.
     */
    private HashMap propertyMap = new HashMap();
    
    /**
     * 讀取指定的property檔(能忽略「#」註解的資料)<BR/>
     * Property 的編碼為 UTF-8 編碼
     * @param propertyPath property檔路徑
     * @throws IOException 若找不到指定的property路徑則丟出IOException
     */
    public PropertyReader(String propertyPath) throws IOException {
        this( new File(propertyPath) , "UTF-8" );
    }
    
    /**
     * 讀取指定的property檔(能忽略「#」註解的資料)<BR/>
     * Property 的編碼為 encoding 的編碼
     * @param propertyPath property檔路徑
     * @param encoding Property 的編碼
     * @throws IOException 若找不到指定的property路徑則丟出IOException
     */
    public PropertyReader(String propertyPath, String encoding) throws IOException {
        this( new File(propertyPath) , encoding );
    }
    
    /**
     * 讀取指定的property檔(能忽略「#」註解的資料)<BR/>
     * Property 的編碼為 UTF-8 編碼
     * @param propertyPath property檔路徑
     * @throws IOException 若找不到指定的property路徑則丟出IOException
     */
    public PropertyReader(File propertyPath) throws IOException {
        this( propertyPath , "UTF-8" );
    }
    
    /**
     * 讀取指定的property檔(能忽略「#」註解的資料)<BR/>
     * Property 的編碼為 encoding 的編碼
     * @param propertyPath property檔路徑
     * @param encoding Property 的編碼
     * @throws IOException 若找不到指定的property路徑則丟出IOException
     */
    public PropertyReader(File propertyPath , String encoding) throws IOException {
        FileRead reader = new FileRead( propertyPath );
        reader.createFileReader( encoding );
        
        String line = null;
        try{
            while( (line = reader.readLine()) != null ) {
                line = line.trim();
                int mark = -1;
                // Lines are trimmed first, so indented # lines are also skipped. The split is at
                // the first =, so a value may contain more = signs. Lines with no = are skipped.
                // Unlike java.util.Properties, no escapes, colon separators or line continuations
                // are handled.
                if( !line.startsWith("#") && (mark = line.indexOf("=")) != -1 ) {
                    if( (mark+1) == line.length() )
                        propertyMap.put( line.substring(0,mark).trim() , "" );
                    else
                        propertyMap.put( line.substring(0,mark).trim() , line.substring(mark+1).trim() );
                }
            }
        }finally {
            // The reader is closed in finally, so a read error still releases the file.
            reader.closeFileReader();
        }
    }
    
    /**
     * 取得property檔下指定key的value
     * @param key property關鍵字
     * @return Object value
     */
    public String getProperty(String key) {
        return (String)propertyMap.get( key );
    }
    
    /**
     * 取得property檔下指定相同value type相同keys的value
     * @param key String[] property關鍵字
     * @return Object[] value values
     */
    public String[] getProperty(String[] key) {
        ArrayList list = new ArrayList();
        // A missing key adds null in its place, keeping the result aligned with key. A null array
        // gives an empty result.
        for( int i = 0 ; key != null && i < key.length ; i++ )
            list.add(propertyMap.get( key[i] ));
        return (String[])list.toArray(new String[list.size()]);
    }
    
    /**
     * 取得property檔下所有相同value type的value
     * @return Object[] value values
     */
    public String[] getAllProperty() {
        return this.getProperty(this.getAllKey());
    }
    
    /**
     * 取得property檔下所有的key
     * @return Object[] key keys
     */
    public String[] getAllKey() {
        return (String[])propertyMap.keySet().toArray(new String[propertyMap.keySet().size()]);
    }
    
    /**
     * 取得目前Property的Map方法，此Map型態為HashMap
     * @return Property 的 Map
     */
    public Map toMap() {
        // This is the live map, so changes to it change what getProperty returns.
        return  propertyMap;
    }
    
}
