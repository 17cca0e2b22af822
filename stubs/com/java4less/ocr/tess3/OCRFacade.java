// Stand-in for the Java4Less OCR wrapper (not served here): hands the image on to the tesseract program on the PATH
// and gives back the text it recognizes.
package com.java4less.ocr.tess3;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class OCRFacade {

	public String recognizeFile(String path, String language) {
		try {
			Process process = new ProcessBuilder("tesseract", path, "stdout", "-l", language).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			InputStream in = process.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			if (process.waitFor() != 0) {
				throw new RuntimeException("tesseract failed on " + path);
			}
			return out.toString("UTF-8");
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** format is the image's file type, such as "png" or "jpg". */
	public String recognizeImage(byte[] data, String format, String language) {
		File file = null;
		try {
			file = File.createTempFile("ocr", "." + format);
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return recognizeFile(file.getPath(), language);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (file != null) {
				file.delete();
			}
		}
	}
}
