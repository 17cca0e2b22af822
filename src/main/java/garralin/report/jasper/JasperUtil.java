/*
 * Fills compiled JasperReports reports and exports them as HTML, PDF, Excel or RTF. The compile
 * methods pass JRXML sources straight to JasperCompileManager. The createJasperPrint overloads
 * fill a compiled report from a parameter map and a JDBC connection. The create*Exporter methods
 * only configure an exporter, and each output*Report overload chains fill, exporter setup and
 * exportReport. Overloads without a page pass null, so every page is exported; a given page is
 * one-based and is shifted to the library's zero-based PAGE_INDEX. The only shared state is a
 * static lock used when building HTML image URIs; the HTML path also stores the print in the HTTP
 * session.
 */
package garralin.report.jasper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.util.JRLoader;

public class JasperUtil {
	/**
	 * Shared by all threads and used only in createJRHtmlExporter, where it serializes the
	 * sleep-then-timestamp step so that concurrent HTML exports read different millisecond values;
	 * false makes it a non-fair lock.
	 */
	private static Lock lock = new ReentrantLock(false);
	
	/**
	 * Compiles the JRXML at this path into an in-memory JasperReport; nothing is written to disk.
	 */
	public static JasperReport compileReport(String jrxml) throws JRException {
		return JasperCompileManager.compileReport(jrxml);
	}
	
	public static JasperReport compileReport(InputStream jrxml) throws JRException {
		return JasperCompileManager.compileReport(jrxml);
	}
	
	/**
	 * Writes the compiled report to a file whose name the library derives from the source, and
	 * returns that path.
	 */
	public static String compileReportToFile(String jrxml) throws JRException {
		return JasperCompileManager.compileReportToFile(jrxml);
	}
	
	/**
	 * Same as above, but the destination path is given by the caller.
	 */
	public static void compileReportToFile(String jrxml, String jasper) throws JRException {
		JasperCompileManager.compileReportToFile(jrxml, jasper);
	}
	
	/**
	 * The caller opens and owns both streams.
	 */
	public static void compileReportToStream(InputStream jrxml, OutputStream jasper) throws JRException {
		JasperCompileManager.compileReportToStream(jrxml, jasper);
	}
	
	/**
	 * Only wraps the path in a File; the file must hold a compiled report, not JRXML.
	 */
	public static JasperPrint createJasperPrint(String file, Map parameters, Connection connection) throws JRException, IOException {
		return createJasperPrint(new File(file), parameters, connection);
	}
	
	/**
	 * JRLoader deserializes whatever object the file holds, so a file that is not a compiled
	 * JasperReport fails at the cast. The connection is used for the report's query and is not
	 * closed here.
	 */
	public static JasperPrint createJasperPrint(File file, Map parameters, Connection connection) throws JRException, IOException {
		return JasperFillManager.fillReport((JasperReport)JRLoader.loadObject(file), parameters, connection);
	}
	
	/**
	 * Unlike the File variant, the stream goes directly to fillReport, which reads the compiled
	 * report from it.
	 */
	public static JasperPrint createJasperPrint(InputStream inputStream, Map parameters, Connection connection) throws JRException, IOException {
		return JasperFillManager.fillReport(inputStream, parameters, connection);
	}
	
	public static JRHtmlExporter createJRHtmlExporter(JasperPrint jasperPrint, HttpServletRequest request, HttpServletResponse response) throws JRException, IOException, InterruptedException {
		return createJRHtmlExporter(jasperPrint, request, response, null);
	}
	
	/**
	 * The content type is set before getWriter is called, which the servlet API requires for the
	 * UTF-8 charset to apply to that writer. A page of 3 becomes PAGE_INDEX 2; a page of 0 would
	 * become -1.
	 */
	public static JRHtmlExporter createJRHtmlExporter(JasperPrint jasperPrint, HttpServletRequest request, HttpServletResponse response, Integer page) throws JRException, IOException, InterruptedException {
		response.setContentType("text/html;charset=UTF-8");
		JRHtmlExporter exporter = new JRHtmlExporter();
		if(page != null) {
			exporter.setParameter(JRExporterParameter.PAGE_INDEX, page-1);
		}
		exporter.setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "UTF-8");
		exporter.setParameter(JRHtmlExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
		// The lock covers only the sleep and the URI so that other threads wait briefly. If two
		// requests arrive together, the first sleeps and reads time T, and the second, which gets
		// the lock afterwards, sleeps again and reads at least T+1.
		lock.lock();
		try {
			/*
			 * 确保imageUri不会重复
			 * 休眠1毫秒，确保时间戳不同，imageUri不会覆盖
			 */
			Thread.sleep(1);
			// The exporter appends each image name after "image=", giving URIs such as
			// <context>/service/reportImages?time=<millis>&image=<name>, so each export gets its
			// own time value in the URI.
			exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI, request.getContextPath()+"/service/reportImages?time="+System.currentTimeMillis()+"&image=");
		} finally {
			lock.unlock();
		}
		// This key is the session attribute that JasperReports' J2EE image support looks up. Each
		// call overwrites it, so a session keeps only its latest print.
		request.getSession().setAttribute("net.sf.jasperreports.j2ee.jasper_print", jasperPrint);
		//使用图片对齐页面部件
		exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.TRUE);
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		// Calling getWriter here commits the response to character output; calling getOutputStream
		// on the same response afterwards throws IllegalStateException.
		exporter.setParameter(JRExporterParameter.OUTPUT_WRITER, response.getWriter());
		exporter.setParameter(JRHtmlExporterParameter.FLUSH_OUTPUT, Boolean.TRUE);
		// Only configured: nothing is written until the caller invokes exportReport.
		return exporter;
	}
	
	/**
	 * A null page exports all pages.
	 */
	public static JRPdfExporter createJRPdfExporter(JasperPrint jasperPrint, OutputStream outputStream) throws JRException, IOException {
		return createJRPdfExporter(jasperPrint, outputStream, null);
	}
	
	/**
	 * The output stream stays owned by the caller and is not closed here. The page is converted to
	 * zero-based, as in the HTML exporter.
	 */
	public static JRPdfExporter createJRPdfExporter(JasperPrint jasperPrint, OutputStream outputStream, Integer page) throws JRException, IOException {
		JRPdfExporter exporter = new JRPdfExporter();
		if(page != null) {
			exporter.setParameter(JRExporterParameter.PAGE_INDEX, page-1);
		}
		exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "UTF-8");
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, outputStream);
		return exporter;
	}
	
	/**
	 * A null page exports all pages to the workbook.
	 */
	public static JExcelApiExporter createJExcelApiExporter(JasperPrint jasperPrint, OutputStream outputStream) throws JRException, IOException {
		return createJExcelApiExporter(jasperPrint, outputStream, null);
	}
	
	/**
	 * The Excel export sets the encoding after the print and stream, which is harmless because all
	 * parameters are read only at export time.
	 */
	public static JExcelApiExporter createJExcelApiExporter(JasperPrint jasperPrint, OutputStream outputStream, Integer page) throws JRException, IOException {
		JExcelApiExporter exporter = new JExcelApiExporter();
		if(page != null) {
			exporter.setParameter(JRExporterParameter.PAGE_INDEX, page-1);
		}
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, outputStream);
		exporter.setParameter(JExcelApiExporterParameter.CHARACTER_ENCODING, "UTF-8");
		exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
		// False puts all exported pages on one sheet instead of one sheet per page; with a page
		// given, that sheet holds only that page.
		exporter.setParameter(JExcelApiExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);
		// False leaves cell backgrounds as the report defines them, without forcing white.
		exporter.setParameter(JExcelApiExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
		return exporter;
	}
	
	/**
	 * The RTF exporter is what the outputWordReport overloads use.
	 */
	public static JRRtfExporter createJRRtfExporter(JasperPrint jasperPrint, OutputStream outputStream) throws JRException, IOException {
		return createJRRtfExporter(jasperPrint, outputStream, null);
	}
	
	/**
	 * Same parameter pattern as the PDF exporter, without Excel- or HTML-specific options.
	 */
	public static JRRtfExporter createJRRtfExporter(JasperPrint jasperPrint, OutputStream outputStream, Integer page) throws JRException, IOException {
		JRRtfExporter exporter = new JRRtfExporter();
		if(page != null) {
			exporter.setParameter(JRExporterParameter.PAGE_INDEX, page-1);
		}
		exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "UTF-8");
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, outputStream);
		return exporter;
	}
	
	/**
	 * The HTML output overloads from a path or File fill the report first, so the connection must
	 * be open until this call returns.
	 */
	public static void outputHtmlReport(String file, Map parameters, Connection connection, HttpServletRequest request, HttpServletResponse response) throws JRException, IOException, InterruptedException {
		outputHtmlReport(createJasperPrint(new File(file), parameters, connection), request, response, null);
	}
	
	public static void outputHtmlReport(String file, Map parameters, Connection connection, HttpServletRequest request, HttpServletResponse response, Integer page) throws JRException, IOException, InterruptedException {
		outputHtmlReport(createJasperPrint(new File(file), parameters, connection), request, response, page);
	}
	
	public static void outputHtmlReport(File file, Map parameters, Connection connection, HttpServletRequest request, HttpServletResponse response) throws JRException, IOException, InterruptedException {
		outputHtmlReport(createJasperPrint(file, parameters, connection), request, response, null);
	}
	
	public static void outputHtmlReport(File file, Map parameters, Connection connection, HttpServletRequest request, HttpServletResponse response, Integer page) throws JRException, IOException, InterruptedException {
		outputHtmlReport(createJasperPrint(file, parameters, connection), request, response, page);
	}
	
	/**
	 * Use this overload when a JasperPrint already exists and should not be refilled.
	 */
	public static void outputHtmlReport(JasperPrint jasperPrint, HttpServletRequest request, HttpServletResponse response) throws JRException, IOException, InterruptedException {
		outputHtmlReport(jasperPrint, request, response, null);
	}
	
	/**
	 * The export runs here, through the response writer, with FLUSH_OUTPUT set in
	 * createJRHtmlExporter.
	 */
	public static void outputHtmlReport(JasperPrint jasperPrint, HttpServletRequest request, HttpServletResponse response, Integer page) throws JRException, IOException, InterruptedException {
		createJRHtmlExporter(jasperPrint, request, response, page).exportReport();
	}
	
	/**
	 * The PDF overloads from a path or File first fill the report through createJasperPrint, then
	 * export it.
	 */
	public static void outputPdfReport(String file, OutputStream outputStream, Map parameters, Connection connection) throws JRException, IOException {
		outputPdfReport(createJasperPrint(new File(file), parameters, connection), outputStream, null);
	}
	
	public static void outputPdfReport(String file, OutputStream outputStream, Map parameters, Connection connection, Integer page) throws JRException, IOException {
		outputPdfReport(createJasperPrint(new File(file), parameters, connection), outputStream, page);
	}
	
	public static void outputPdfReport(File file, OutputStream outputStream, Map parameters, Connection connection) throws JRException, IOException {
		outputPdfReport(createJasperPrint(file, parameters, connection), outputStream, null);
	}
	
	public static void outputPdfReport(File file, OutputStream outputStream, Map parameters, Connection connection, Integer page) throws JRException, IOException {
		outputPdfReport(createJasperPrint(file, parameters, connection), outputStream, page);
	}
	
	public static void outputPdfReport(JasperPrint jasperPrint, OutputStream outputStream) throws JRException, IOException {
		outputPdfReport(jasperPrint, outputStream, null);
	}
	
	/**
	 * The export writes to the caller's stream and leaves it open.
	 */
	public static void outputPdfReport(JasperPrint jasperPrint, OutputStream outputStream, Integer page) throws JRException, IOException {
		createJRPdfExporter(jasperPrint, outputStream, page).exportReport();
	}
	
	/**
	 * The Excel overloads follow the same fill-then-export chain as the PDF ones.
	 */
	public static void outputExcelReport(String file, OutputStream outputStream, Map parameters, Connection connection) throws JRException, IOException {
		outputExcelReport(createJasperPrint(new File(file), parameters, connection), outputStream, null);
	}
	
	public static void outputExcelReport(String file, OutputStream outputStream, Map parameters, Connection connection, Integer page) throws JRException, IOException {
		outputExcelReport(createJasperPrint(new File(file), parameters, connection), outputStream, page);
	}
	
	public static void outputExcelReport(File file, OutputStream outputStream, Map parameters, Connection connection) throws JRException, IOException {
		outputExcelReport(createJasperPrint(file, parameters, connection), outputStream, null);
	}
	
	public static void outputExcelReport(File file, OutputStream outputStream, Map parameters, Connection connection, Integer page) throws JRException, IOException {
		outputExcelReport(createJasperPrint(file, parameters, connection), outputStream, page);
	}
	
	public static void outputExcelReport(JasperPrint jasperPrint, OutputStream outputStream) throws JRException, IOException {
		outputExcelReport(jasperPrint, outputStream, null);
	}
	
	/**
	 * With a page given, only that page is exported, on a single sheet.
	 */
	public static void outputExcelReport(JasperPrint jasperPrint, OutputStream outputStream, Integer page) throws JRException, IOException {
		createJExcelApiExporter(jasperPrint, outputStream, page).exportReport();
	}
	
	/**
	 * "Word" output is RTF produced by JRRtfExporter, not a DOCX file.
	 */
	public static void outputWordReport(String file, OutputStream outputStream, Map parameters, Connection connection) throws JRException, IOException {
		outputWordReport(createJasperPrint(new File(file), parameters, connection), outputStream, null);
	}
	
	public static void outputWordReport(String file, OutputStream outputStream, Map parameters, Connection connection, Integer page) throws JRException, IOException {
		outputWordReport(createJasperPrint(new File(file), parameters, connection), outputStream, page);
	}
	
	public static void outputWordReport(File file, OutputStream outputStream, Map parameters, Connection connection) throws JRException, IOException {
		outputWordReport(createJasperPrint(file, parameters, connection), outputStream, null);
	}
	
	public static void outputWordReport(File file, OutputStream outputStream, Map parameters, Connection connection, Integer page) throws JRException, IOException {
		outputWordReport(createJasperPrint(file, parameters, connection), outputStream, page);
	}
	
	public static void outputWordReport(JasperPrint jasperPrint, OutputStream outputStream) throws JRException, IOException {
		outputWordReport(jasperPrint, outputStream, null);
	}
	
	/**
	 * The export runs here, with the same one-based page rule as the other formats.
	 */
	public static void outputWordReport(JasperPrint jasperPrint, OutputStream outputStream, Integer page) throws JRException, IOException {
		createJRRtfExporter(jasperPrint, outputStream, page).exportReport();
	}
}
