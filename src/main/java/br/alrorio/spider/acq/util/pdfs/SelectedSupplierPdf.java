/*
 * Writes an A4 PDF of the suppliers identified for a project and whether each was selected. The
 * IdentifiedSupplier records come from DatabaseGeneration and are rendered under a centered title,
 * one four-row table per supplier: name, strong points, weak points, and a yes/no selection flag.
 * exportSelectedSuppliers builds the stream, writer, header and footer before opening the
 * document, and closes it to finish the file. Unlike a successful export, a failure while writing
 * also deletes the partial file. The result is deleted when the JVM exits, and null signals an
 * empty list or a logged failure.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.IdentifiedSupplier;
import br.alrorio.spider.acq.jpa.entities.Project;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class SelectedSupplierPdf {
    
    /**
     * Holds the suppliers loaded by the latest export. It is an empty list before the first call.
     */
    private ArrayList<IdentifiedSupplier> suppliers;
    
    public SelectedSupplierPdf() {
        suppliers = new ArrayList();
    }
    
    /**
     * Returns the written file, or null when the project has no identified suppliers or any step
     * throws.
     */
    public File exportSelectedSuppliers(Project project, boolean open) {
        // Spaces and the characters \ / : * ? " < > | are removed. For example, "Compra <Lote 2>"
        // becomes "CompraLote2_FornecedoresSelecionados_<stamp>.pdf".
        String path = project.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "")
                + "_FornecedoresSelecionados_"
                + SupportFunctions.getHour()
                        .replace(":", "")
                        .replace("/", "")
                        .replace(" - ", "")
                + ".pdf";
        // Stays non-null only while the file is being written. The catch block relies on this to
        // decide whether to close and delete the file.
        FileOutputStream output = null;
        try {
            suppliers = DatabaseGeneration.getInstance().getObjectByProject(IdentifiedSupplier.class, project);
            // With no suppliers, the method returns before creating a file, and no dialog is
            // shown.
            if (suppliers.isEmpty()) {
                return null;
            }

            Font fontCell = FontFactory.getFont("Helvetica", 10);
            Font fontCellBold = FontFactory.getFont("Helvetica-Bold", 10);
            Font fontTop = FontFactory.getFont("Helvetica-Bold", 16);
            Font fontProcess = FontFactory.getFont("Helvetica-Bold", 11);
            Document document = new Document(PageSize.A4);
            output = new FileOutputStream(path);
            // The writer must be attached before open() so that added content reaches the stream.
            PdfWriter.getInstance(document, output);
            float[] columnDefinitionSize = {25, 75};

            PdfPTable table = null;
            PdfPCell cell;
            // Numbered footer: the page number appears after "Página " on every page.
            HeaderFooter footer = new HeaderFooter(new Phrase("Página ", fontCell),
                    new Phrase(document.getPageNumber()));
            footer.setAlignment(Element.ALIGN_RIGHT);
            footer.setBorder(Rectangle.TOP);

            HeaderFooter header = new HeaderFooter(new Phrase("Relatório gerado em " 
                    + SupportFunctions.dateFormat(new Date()) + " às " 
                    + (new SupportFunctions()).getTimeStamp(), fontCell), false);
            header.setAlignment(Element.ALIGN_RIGHT);
            header.setBorder(Rectangle.BOTTOM);

            // These are set before open() so that they apply to the first page as well.
            document.setHeader(header);
            document.setFooter(footer);
            document.open();
            
            Paragraph title = new Paragraph("Seleção de Fornecedores\n\n", fontTop);
            title.setAlignment(Element.ALIGN_CENTER);
            title.setLeading(20f);
            document.add(title);

            // One table per supplier, followed by a blank paragraph as a spacer.
            for (IdentifiedSupplier s : suppliers) {
                //Tabela de Dados Gerais
                table = new PdfPTable(columnDefinitionSize);
                table.setWidthPercentage(100);
                
                cell = new PdfPCell(new Phrase("Fornecedor:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                // An identified supplier with no linked supplier throws here. The catch turns that
                // into the error dialog and a null return, and the partly written file is removed.
                cell = new PdfPCell(new Phrase(s.getSupplier().getName(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                
                cell = new PdfPCell(new Phrase("Pontos Fortes:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(s.getStrongestPoints(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                
                cell = new PdfPCell(new Phrase("Pontos Fracos:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(s.getWeakestPoints(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                
                cell = new PdfPCell(new Phrase("Selecionado?", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                // The boolean flag is shown as "Sim" when the supplier won and "Não" otherwise.
                cell = new PdfPCell(new Phrase((s.isWinner() ? "Sim" : "Não"), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                
                document.add(table);

                document.add(new Paragraph("\n"));
            }
            // Closing the document completes the PDF and closes the stream.
            document.close();
            // Clearing the reference marks the file as complete. If opening it in the desktop
            // viewer then fails, the catch block leaves the finished file in place instead of
            // deleting it.
            output = null;
            File arq = new File(path);
            // The file is removed when the JVM exits normally.
            arq.deleteOnExit();

            if (open) {
                Desktop.getDesktop().open(arq);
            }
            return arq;
        } catch (Exception ex) {
            // The exception is logged first, so it is recorded even if closing the stream also
            // fails.
            Logger.getLogger(SelectedSupplierPdf.class.getName()).log(Level.SEVERE, null, ex);
            if (output != null) {
                try {
                    output.close();
                } catch (Exception closeEx) {
                    Logger.getLogger(SelectedSupplierPdf.class.getName()).log(Level.WARNING, null, closeEx);
                }
                // The delete runs only when output was still set, that is, when writing failed
                // partway.
                new File(path).delete();
            }
            JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro", JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }
}
