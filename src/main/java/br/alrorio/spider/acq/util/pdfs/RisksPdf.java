/*
 * Builds an A4 PDF risk plan for one project and saves it to a timestamped file in the working
 * directory. It loads the project's Risk records through DatabaseGeneration, writes a title, and
 * then writes one two-column label/value table per risk. exportRisks does everything in a fixed
 * order: open the stream, attach a PdfWriter, set the header and footer, open the document, add
 * the content, close it. The file is deleted when the JVM exits. A null return means either there
 * were no risks or a failure that was logged and shown in an error dialog.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Risk;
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

public class RisksPdf {
    
    /**
     * Holds the risks from the most recent export and is replaced on every call. It is an empty
     * list until exportRisks has loaded data.
     */
    private ArrayList<Risk> risk;
    
    public RisksPdf() {
        risk = new ArrayList();
    }
    
    /**
     * Returns the written PDF, or null when the project has no risks or any step fails. When open
     * is true, the file is also handed to the desktop's default viewer.
     */
    public File exportRisks(Project project, boolean open) {
        // Builds a relative file name, so it resolves against the working directory. Spaces are
        // removed first, then the characters \ / : * ? " < > |. For example, "Meu Projeto: A/B"
        // becomes "MeuProjeto:A/B" and then "MeuProjetoAB_PlanoRiscos_<stamp>.pdf". Because this
        // runs outside the try, a null project name throws to the caller instead of showing the
        // dialog.
        String path = project.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "")
                + "_PlanoRiscos_"
                + SupportFunctions.getHour()
                        .replace(":", "")
                        .replace("/", "")
                        .replace(" - ", "")
                + ".pdf";
        // Declared outside the try so the catch block can close the stream if a later step fails.
        FileOutputStream out = null;
        try {
            // With no risks, the method returns before any file is created, and no dialog is
            // shown.
            if (DatabaseGeneration.getInstance().getObjectByProject(Risk.class, project).isEmpty()) {
                return null;
            }
            // The same query runs again here, and its result is what the loop below iterates.
            risk = DatabaseGeneration.getInstance().getObjectByProject(Risk.class, project);

            Font fontCell = FontFactory.getFont("Helvetica", 10);
            Font fontCellBold = FontFactory.getFont("Helvetica-Bold", 10);
            Font fontTop = FontFactory.getFont("Helvetica-Bold", 16);
            Font fontProcess = FontFactory.getFont("Helvetica-Bold", 11);
            Document document = new Document(PageSize.A4);
            out = new FileOutputStream(path);
            // Binds the writer to the document. This must happen before open(), or nothing is
            // written to the stream.
            PdfWriter.getInstance(document, out);
            // These are relative column widths, so at 100% table width the label column takes a
            // quarter of the page width and the value column takes three quarters.
            float[] columnDefinitionSize = {25, 75};

            PdfPTable table = null;
            PdfPCell cell;
            // The two-phrase constructor makes a numbered footer, so iText prints the current page
            // number after "Página " on every page.
            HeaderFooter footer = new HeaderFooter(new Phrase("Página ", fontCell),
                    new Phrase(document.getPageNumber()));
            footer.setAlignment(Element.ALIGN_RIGHT);
            footer.setBorder(Rectangle.TOP);

            // The false argument turns page numbering off, so the header only shows the generation
            // date and time captured here.
            HeaderFooter header = new HeaderFooter(new Phrase("Relatório gerado em " 
                    + SupportFunctions.dateFormat(new Date()) + " às " 
                    + (new SupportFunctions()).getTimeStamp(), fontCell), false);
            header.setAlignment(Element.ALIGN_RIGHT);
            header.setBorder(Rectangle.BOTTOM);

            // The header and footer are set before open() so that they also appear on the first
            // page.
            document.setHeader(header);
            document.setFooter(footer);
            document.open();
            
            Paragraph title = new Paragraph("Plano de Aquisição - Plano de Riscos\n\n", fontTop);
            title.setAlignment(Element.ALIGN_CENTER);
            title.setLeading(20f);
            document.add(title);

            // Each risk gets its own table, so a page break can fall between risks. Every table
            // has nine rows, one per field.
            for (Risk r : risk) {
                //Tabela de Dados Gerais
                table = new PdfPTable(columnDefinitionSize);
                table.setWidthPercentage(100);
                
                // Every label cell is bold and left-aligned with only a bottom border, which draws
                // a rule under each row.
                cell = new PdfPCell(new Phrase("Risco:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                // Value cells are justified, so long texts such as descriptions or mitigations
                // fill the wider column evenly.
                cell = new PdfPCell(new Phrase(r.getRisk(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                
                cell = new PdfPCell(new Phrase("Tipo do Risco:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(r.getType(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                
                cell = new PdfPCell(new Phrase("Descrição:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(r.getDescription(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                
                cell = new PdfPCell(new Phrase("Probabilidade:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(r.getProbability(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                
                cell = new PdfPCell(new Phrase("Impacto:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(r.getImpact(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                
                cell = new PdfPCell(new Phrase("Severidade:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(r.getSeverity(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                
                cell = new PdfPCell(new Phrase("Mitigação:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(r.getMitigation(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                
                cell = new PdfPCell(new Phrase("Contingência:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(r.getContingence(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                
                cell = new PdfPCell(new Phrase("Responsável:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(r.getResponsibility(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                document.add(table);

                // The empty paragraph leaves a blank gap between consecutive risk tables.
                document.add(new Paragraph("\n"));
            }
            // Closing the document flushes the PDF and also closes the underlying stream. After
            // this point the file on disk is complete.
            document.close();
            File arq = new File(path);
            // The report is kept only for the current session and is removed when the JVM exits
            // normally.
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
                    Logger.getLogger(RisksPdf.class.getName()).log(Level.WARNING, null, closeEx);
                }
            }
            Logger.getLogger(RisksPdf.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro", JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }
}
