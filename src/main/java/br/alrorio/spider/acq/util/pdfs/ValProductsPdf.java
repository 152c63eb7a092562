/*
 * Writes an A4 PDF that lists a project's ValProduct records for one iteration and, optionally, a
 * second one, each record as its own two-row table of name and description. exportValProducts
 * loads the lists through DatabaseGeneration, renders them under a common title with a timestamped
 * header and a page-numbered footer, and saves the file in the working directory. The valProducts
 * field is the only state, pointing first at the iter list and then at the iter2 list while
 * rendering. Null comes back both when there is nothing to print and when any step throws.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.ValProduct;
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
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class ValProductsPdf {

    /**
     * List currently being rendered: it is replaced by the iter2 list before the second loop, so
     * after a two-iteration export it still holds the iter2 records.
     */
    private ArrayList<ValProduct> valProducts;

    /**
     * Method for exporting the ValProducts from a project and iteration
     *
     * @param p A Project object
     * @param iter An Iteration object
     * @param iter2 An Iteration object (null if not provided)
     * @param openAfter (true for opening the file after its generation)
     * @return A File object if successfully generated
     */
    public File exportValProducts(Project p, Iteration iter, Iteration iter2, boolean openAfter) {
        // Spaces are stripped first, then any of \ / : * ? " < > | is removed, so a project "Meu
        // Projeto: A" yields "MeuProjetoA". The getHour text loses ":", "/" and " - ", so a
        // fragment such as "10:30" becomes "1030". The path is relative, so the PDF lands in the
        // process working directory.
        String stringFile = p.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "") + "_ProdutosValidacao_" + SupportFunctions.getHour().replace(":", "").replace("/", "").replace(" - ", "") + ".pdf";

        try {
            // If neither iter nor iter2 has products, no file is written and null comes back.
            if (DatabaseGeneration.getInstance().getObjectByProjectAndIteration(ValProduct.class, p, iter).isEmpty()
                    && ((iter2 == null) || DatabaseGeneration.getInstance().getObjectByProjectAndIteration(ValProduct.class, p, iter2).isEmpty())) {
                // This null is the same value the failure path returns, so a caller cannot tell an
                // empty selection from an error.
                return null;
            } else {
                // If only iter2 has products, this list is empty, the first loop adds nothing, and
                // the PDF holds just the title and the iter2 tables.
                this.valProducts = DatabaseGeneration.getInstance().getObjectByProjectAndIteration(ValProduct.class, p, iter);
                // 10 pt for values, 10 pt bold for labels, 16 pt bold for the title.
                Font font = FontFactory.getFont(FontFactory.HELVETICA, 10);
                Font fontBold = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10);
                Font fontTop = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16);
                Font fontTei = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 11);

                Document document = new Document(PageSize.A4);
                // The writer has to be attached before document.open() so that it receives
                // everything added afterwards.
                PdfWriter.getInstance(document, new FileOutputStream(stringFile));
                // Relative column widths: the label column gets a quarter of the table width and
                // the value column the remaining three quarters.
                float[] columnDefinitionSize = {25F, 75F};
                PdfPTable table = null;
                PdfPCell cell = null;

                // HEADER AND FOOTER
                HeaderFooter header;
                // With a before and an after phrase, iText's HeaderFooter puts the page number
                // between them, so each page reads "Página" followed by its number.
                HeaderFooter footer = new HeaderFooter(new Phrase("Página ", font), new Phrase(document.getPageNumber()));
                footer.setAlignment(Element.ALIGN_RIGHT);
                footer.setBorder(Rectangle.TOP);
                // The false argument leaves out the page number. The date and time are computed
                // once here, so every page shows the same generation moment.
                header = new HeaderFooter(new Phrase("Relatório gerado em " + SupportFunctions.dateFormat(new Date()) + " às " + new SupportFunctions().getTimeStamp(), font), false);
                header.setAlignment(Element.ALIGN_RIGHT);
                header.setBorder(Rectangle.BOTTOM);
                document.setHeader(header);
                document.setFooter(footer);
                // Header and footer are set before opening so that the first page already carries
                // them; content can only be added once the document is open.
                document.open();
                // DOCUMENT TITLE
                Paragraph docTitle = new Paragraph("Produtos Selecionados para Validação\n\n", fontTop);
                docTitle.setAlignment(Element.ALIGN_CENTER);
                // Leading of 20 points gives the 16 pt title some room above and below.
                docTitle.setLeading(20);
                document.add(docTitle);

                // ADDING A TABLE WITH A PRODUCT, ONE AFTER THE OTHER
                for (Iterator<ValProduct> val = valProducts.iterator(); val.hasNext();) {
                    // A fresh table per product keeps each product in a separate block; 100
                    // percent stretches it across the page's text width.
                    table = new PdfPTable(columnDefinitionSize);
                    table.setWidthPercentage(100);
                    ValProduct valProduct = val.next();

                    // Product
                    cell = new PdfPCell(new Phrase("Produtos:", fontBold));
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell.setBorder(Rectangle.BOTTOM);
                    table.addCell(cell);

                    cell = new PdfPCell(new Phrase(valProduct.getName(), font));
                    // Justified alignment spreads long descriptions evenly across the wide value
                    // column.
                    cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                    cell.setBorder(Rectangle.BOTTOM);
                    table.addCell(cell);

                    // Product Description
                    cell = new PdfPCell(new Phrase("Descrição:", fontBold));
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell.setBorder(Rectangle.BOTTOM);
                    table.addCell(cell);

                    cell = new PdfPCell(new Phrase(valProduct.getDescription(), font));
                    cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                    cell.setBorder(Rectangle.BOTTOM);
                    table.addCell(cell);

                    // Adding the generated table to the document
                    document.add(table);
                    // Empty paragraph acts as vertical spacing between consecutive product tables.
                    document.add(new Paragraph("\n"));
                }

                // The second block is rendered only when iter2 is given and has products; its
                // tables follow the first block directly, with no heading between the two
                // iterations.
                if ((iter2 != null) && !DatabaseGeneration.getInstance().getObjectByProjectAndIteration(ValProduct.class, p, iter2).isEmpty()) {
                    this.valProducts = DatabaseGeneration.getInstance().getObjectByProjectAndIteration(ValProduct.class, p, iter2);

                    // ADDING A TABLE WITH A PRODUCT, ONE AFTER THE OTHER
                    for (Iterator<ValProduct> val = valProducts.iterator(); val.hasNext();) {
                        table = new PdfPTable(columnDefinitionSize);
                        table.setWidthPercentage(100);
                        ValProduct valProduct = val.next();

                        // Product
                        cell = new PdfPCell(new Phrase("Produtos:", fontBold));
                        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell.setBorder(Rectangle.BOTTOM);
                        table.addCell(cell);

                        cell = new PdfPCell(new Phrase(valProduct.getName(), font));
                        cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                        cell.setBorder(Rectangle.BOTTOM);
                        table.addCell(cell);

                        // Product Description
                        cell = new PdfPCell(new Phrase("Descrição:", fontBold));
                        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell.setBorder(Rectangle.BOTTOM);
                        table.addCell(cell);

                        cell = new PdfPCell(new Phrase(valProduct.getDescription(), font));
                        cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                        cell.setBorder(Rectangle.BOTTOM);
                        table.addCell(cell);

                        // Adding the generated table to the document
                        document.add(table);
                        document.add(new Paragraph("\n"));
                    }
                }

                // Closing writes the end of the PDF; before this the file is not a complete,
                // readable document.
                document.close();

                File arq = new File(stringFile);

                // The file is temporary: it is removed when the JVM exits normally, so callers
                // that need to keep it must copy it before then.
                arq.deleteOnExit();

                if (openAfter) {
                    // If the desktop cannot open the file, the exception is caught below and null
                    // is returned even though the PDF was written.
                    Desktop.getDesktop().open(arq);
                }

                return arq;
            }
        } catch (Exception ex) {
            // Any failure in the query, writing or opening steps ends here: it is logged as SEVERE
            // and a modal error dialog with no parent window is shown before null is returned.
            Logger.getLogger(ValProductsPdf.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro", JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }
}
