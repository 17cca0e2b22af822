/*
 * Offers two OCR paths: locating character boxes with JavaOCR, and reading text either through
 * OCRFacade or by running the tesseract executable. The scan overloads load an image, wrap it in a
 * DefaultDocumentScannerListener covering the whole image, and pass it to the shared scan routine,
 * which returns the collected rectangles. The recognize overloads default the language to chi_tra.
 * recognizeToFile builds a command line, runs it in the image's directory and turns a non-zero
 * exit code into an exception.
 */
package garralin.ocr;

import com.java4less.ocr.tess3.OCRFacade;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import garralin.image.ImageUtil;

import net.sourceforge.javaocr.main;
import net.sourceforge.javaocr.scanner.DocumentScanner;
import net.sourceforge.javaocr.scanner.PixelImage;

/**
 * 使用語言資料，語言資料是從Tesseract的網頁下載。<br>
 * 語言包：
 * <a href="https://code.google.com/p/tesseract-ocr/downloads/list">Downloads &middot; tesseract-ocr/tesseract &middot; Google Code</a><br>
 */
public class OCRUtil {

    public static Rectangle2D[] scan(String path) throws IOException {
        return scan(new DefaultDocumentScannerListener(ImageUtil.createImage(path)));
    }

    public static Rectangle2D[] scan(File file) throws IOException {
        return scan(new DefaultDocumentScannerListener(ImageUtil.createImage(file)));
    }

    public static Rectangle2D[] scan(InputStream inputStream) throws IOException {
        return scan(new DefaultDocumentScannerListener(ImageUtil.createImage(inputStream)));
    }

    public static Rectangle2D[] scan(URL url) throws IOException {
        return scan(new DefaultDocumentScannerListener(ImageUtil.createImage(url)));
    }

    public static Rectangle2D[] scan(DefaultDocumentScannerListener listener) throws IOException {
        // Clears earlier results so that a reused listener returns only this scan's boxes.
        listener.clear();
        PixelImage pixelImage = new PixelImage(listener.getBufferedImage());
        // Preprocessing runs before the scan so the scanner works on gray, filtered pixels.
        pixelImage.toGrayScale(true);
        pixelImage.filter();
        // Region coordinates are truncated to int; for example, a width of 99.9 becomes 99.
        new DocumentScanner().scan(pixelImage, listener, (int) listener.getRectangle().getX(), (int) listener.getRectangle().getY()
                , (int) listener.getRectangle().getWidth(), (int) listener.getRectangle().getHeight());
        return listener.listToRectangles();
    }

    /** 顯示JavaOCR使用者介面。<br> */
    public static void showJavaOCRUI() {
        main.main(new String[0]);
    }

    /** OCR。<br>
     * @param path 文件。
     * @return 文字。<br> */
    public static String recognize(String path) {
        return recognize(path, "chi_tra");
    }

    public static String recognize(String path, String language) {
        return new OCRFacade().recognizeFile(path, language);
    }

    public static String recognize(byte[] data, String format) {
        return recognize(data, format, "chi_tra");
    }

    public static String recognize(byte[] data, String format, String language) {
        return new OCRFacade().recognizeImage(data, format, language);
    }

    /**
     * 辨識圖片後存成文字檔。<br>
     * 使用時會啟動另外一支程式（tesseract），結束代碼不為 0 時會拋出例外。<br>
     *
     * @param Tesseract_HOME tesseract 執行檔所在目錄。
     * @param s_file    欲辨識的圖片。
     * @param d_file    轉檔後的文字。
     * @param language   語言參數（例如 chi_tra、eng）。
     *
     * @throws IOException 無法啟動程式。
     * @throws InterruptedException 等待程式結束時被中斷。
     */
    public static void recognizeToFile(File Tesseract_HOME, File s_file, File d_file, String[] language)
            throws IOException, InterruptedException {
        // Passes -l as the option that precedes the language names.
        recognizeToFile(Tesseract_HOME, s_file, d_file, "-l", language);
    }

    public static void recognizeToFile(File Tesseract_HOME, File s_file, File d_file, String lang_option, String[] language)
            throws IOException, InterruptedException {
        // 建立命令和參數
        ArrayList cmd = new ArrayList();
        cmd.add(new File(Tesseract_HOME, "tesseract").getPath());
        cmd.add(""); // 這個位置之後要改成圖像名稱，這裡只是一個預留位置
        cmd.add(d_file.getAbsolutePath());
        cmd.add(lang_option);
        // Each language becomes a separate argument after the option, so {"chi_tra", "eng"} gives
        // tesseract <image> <output> -l chi_tra eng. An empty array leaves the option alone at the
        // end.
        for (int i = 0; i < language.length; i++) {
            cmd.add(language[i]);
        }
        // 執行指令
        ProcessBuilder pb = new ProcessBuilder();
        // Running in the image's folder lets the command name the image by its bare file name,
        // while the output path stays absolute.
        pb.directory(s_file.getParentFile());
        cmd.set(1, s_file.getName()); // 設定圖像名稱
        pb.command(cmd);
        // Merging stderr into stdout means the single read loop below drains both streams.
        pb.redirectErrorStream(true);
        Process process = pb.start();
        // Its messages are read off while it runs, so a full pipe never stops it.
        InputStream output = process.getInputStream();
        try {
            while (output.read() != -1);
        } finally {
            output.close();
        }
        // 等待完成
        int exitCode = process.waitFor();
        // Only codes 1, 29 and 31 get specific messages, and any other non-zero code gets a
        // generic one. All of them are thrown as an unchecked RuntimeException.
        if (exitCode != 0) {
            String msg = null;
            switch (exitCode) {
                case 1:
                    msg = "Errors accessing files. There may be spaces in your image's filename.";
                    break;
                case 29:
                    msg = "Cannot recognize the image or its selected region.";
                    break;
                case 31:
                    msg = "Unsupported image format.";
                    break;
                default:
                    msg = "Errors occurred.";
            }
            throw new RuntimeException(msg);
        }
    }
}
