/*
 * Returns a Swing file chooser filter that accepts files with the pdf extension.
 */
package br.alrorio.spider.acq.util.misc;

import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileChooseFilters
{
	ArrayList<FileFilter> filters;
	
	public static FileNameExtensionFilter filterPdf()
	{
		return new FileNameExtensionFilter("Portable Document View (.pdf)", "pdf");
	}
}
