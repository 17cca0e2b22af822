package garralin.util;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <B>Filename:</B>  AuthCodeInterface.java<BR>
 * <B>Comment:</B>  AuthCode提供的介面<BR><BR>
 */
public interface AuthCodeInterface {
    
    /**
     * 取得認證碼圖像區域(帶有X&Y)
     * @return Rectangle 包含X&Y的Rectangle
     */
    public Rectangle getRectangle();
    
    /**
     * 取得認證碼長度(亂碼長度)
     * @return int 認證碼長度
     */
    public int getLength();
    
    /**
     * 創建認證碼
     * @param length 認證碼長度
     * @return String 認證碼
     */
    public String createCode(int length);
    
    /**
     * 創建認證碼圖像內容
     * @param width 圖像寬度
     * @param height 圖像高度
     * @param length 認證碼長度
     * @param code 認證碼
     * @param g Graphics
     */
    public void createCodeImageContent(int width , int height , int length , String code , Graphics g);
    
    /**
     * 將認證碼圖像轉成位元組輸出
     * @throws IOException 若產生I/O問題則丟出IOException
     * @return OutputStream 並將認證碼圖像輸出到OutputStream
     */
    public OutputStream getOutputStream() throws IOException;
    
    /**
     * 取得認證碼圖像品質(0~1之間 0為最差 1為最佳)
     * @return float 0或0~1之間 0為最差 1為最佳
     */
    public float getQuality();
    
    /**
     * 設定認證碼
     * @param code 認證碼
     */
    public void setCode(String code);
    
    /**
     * 取得認證碼
     * @return String 認證碼
     */
    public String getCode();
    
}
