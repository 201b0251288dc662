/*
 * Appends timestamped error entries, with the stack trace when one is given, to a per-day log file
 * in a set directory, and echoes each entry to standard output.
 */
package com.zenvolio.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * <pre>
 * 描述：写文件日志
 * </pre>
 */
public final class FileLogger {
	private String dir = null;
	
	/**
	 *文件是否加错误日志前缀error
	 */
	private boolean useErrorPrefix = false;

	public FileLogger(String logFileDir,boolean useErrorPrefix){
		// When StringUtils.isEmpty reports the directory empty, logs go to the process working
		// directory.
		if(StringUtils.isEmpty(logFileDir)){
			this.dir = System.getProperty("user.dir");
		}else{
			this.dir = logFileDir;
		}
		this.useErrorPrefix = useErrorPrefix;
	}
	
	public final void logError(String content,Throwable t){
		if(t!=null){
			try{
				StringWriter writer = new StringWriter();
				PrintWriter pw = new PrintWriter(writer);
				t.printStackTrace(pw);
				content = content+"\r\n"+writer.toString();
			}catch(Throwable ex){
				ex.printStackTrace();
			}
		}
		FileWriter fileWriter = null;
		try {
			String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())+" [error] "+ content +"\r\n";
			System.out.println(text);
			String prefix = useErrorPrefix ? "error"+"_" : "";
			File file = new File(dir);
			if(!file.exists()){
				file.mkdirs();
			}
			// The name is an optional "error_" prefix, then the current yyyy-MM-dd date, then
			// ".log", giving one file per day; append mode keeps earlier entries.
			file = new File(dir+"/"+prefix+new SimpleDateFormat("yyyy-MM-dd").format(new Date())+".log");
			fileWriter = new FileWriter(file, true);
			fileWriter.write(text);
		} catch (Exception e) {
			// Write failures are only printed and never reach the caller.
			e.printStackTrace();
		} finally {
			try {
				if(fileWriter!=null)fileWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
