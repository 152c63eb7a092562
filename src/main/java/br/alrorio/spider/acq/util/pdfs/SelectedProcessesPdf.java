/*
 * Exports the processes selected for one project iteration as an A4 PDF with a timestamped name.
 * DatabaseGeneration supplies the SelectedProcess records filtered by project and iteration. Each
 * process becomes a separate two-row name/description table under a centered title.
 * exportProcesses opens the stream, binds a PdfWriter, sets the header and footer before opening
 * the document, and closes it to complete the file. The file is deleted when the JVM exits, and
 * null means either nothing was selected or a failure that was logged and reported in a dialog.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.SelectedProcess;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class SelectedProcessesPdf {
    
    /**
     * Holds the processes from the most recent export. It is an empty list until the first call.
     */
    private ArrayList<SelectedProcess> processes;
    
    public SelectedProcessesPdf() {
        processes = new ArrayList();
    }
    
    /**
     * Returns the written PDF, or null when the iteration has no selected processes or an
     * exception occurs.
     */
    public File exportProcesses(Project project, Iteration iteration, boolean open) {
        // Spaces and the characters \ / : * ? " < > | are dropped from the name. For example,
        // "Projeto A:B" becomes "ProjetoAB_ProcessosSelecionados_<stamp>.pdf", relative to the
        // working directory.
        String path = project.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "")
                + "_ProcessosSelecionados_"
                + SupportFunctions.getHour()
                        .replace(":", "")
                        .replace("/", "")
                        .replace(" - ", "")
                + ".pdf";
        FileOutputStream out = null;
        try {
            processes = DatabaseGeneration.getInstance().getObjectByProjectAndIteration(SelectedProcess.class, project, iteration);
            // With an empty result, no file is created and no message is shown.
            if (processes.isEmpty()) {
                return null;
            }

            Font fontCell = FontFactory.getFont("Helvetica", 10);
            Font fontCellBold = FontFactory.getFont("Helvetica-Bold", 10);
            Font fontTop = FontFactory.getFont("Helvetica-Bold", 16);
            Font fontProcess = FontFactory.getFont("Helvetica-Bold", 11);
            Document document = new Document(PageSize.A4);
            out = new FileOutputStream(path);
            // The writer is bound before open(). Content added to an unbound document would not
            // reach the stream.
            PdfWriter.getInstance(document, out);
            float[] columnDefinitionSize = {25, 75};

            PdfPTable table = null;
            PdfPCell cell;
            // Numbered footer: iText places the current page number after "Página ".
            HeaderFooter footer = new HeaderFooter(new Phrase("Página ", fontCell),
                    new Phrase(document.getPageNumber()));
            footer.setAlignment(Element.ALIGN_RIGHT);
            footer.setBorder(Rectangle.TOP);

            HeaderFooter header = new HeaderFooter(new Phrase("Relatório gerado em " 
                    + SupportFunctions.dateFormat(new Date()) + " às " 
                    + (new SupportFunctions()).getTimeStamp(), fontCell), false);
            header.setAlignment(Element.ALIGN_RIGHT);
            header.setBorder(Rectangle.BOTTOM);

            // Setting these before open() makes them apply from the first page.
            document.setHeader(header);
            document.setFooter(footer);
            document.open();
            
            Paragraph title = new Paragraph("Processos Selecionados\n\n", fontTop);
            title.setAlignment(Element.ALIGN_CENTER);
            title.setLeading(20f);
            document.add(title);

            // One table per process keeps each record together, and the blank paragraph after it
            // separates consecutive records.
            for (SelectedProcess p : processes) {
                //Tabela de Dados Gerais
                table = new PdfPTable(columnDefinitionSize);
                table.setWidthPercentage(100);
                
                // Bold, left-aligned label with only a bottom border. The matching value cell is
                // justified.
                cell = new PdfPCell(new Phrase("Processo:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(p.getName(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                
                cell = new PdfPCell(new Phrase("Descrição:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(p.getDescription(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                
                document.add(table);

                document.add(new Paragraph("\n"));
            }
            // Closing the document completes the PDF and closes the output stream.
            document.close();
            File arq = new File(path);
            // The report is deleted when the JVM exits normally.
            arq.deleteOnExit();

            if (open) {
                Desktop.getDesktop().open(arq);
            }
            return arq;
        } catch (Exception ex) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException closeEx) {
                    Logger.getLogger(SelectedProcessesPdf.class.getName()).log(Level.WARNING, null, closeEx);
                }
            }
            Logger.getLogger(SelectedProcessesPdf.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro", JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }
}
