package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.ValProduct;
import br.alrorio.spider.acq.jpa.entities.VerProduct;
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

import java.awt.Color;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Writes a PDF table of a project's validation and verification products, first for the initial
 * iteration and then for the last one.
 */
public class ContractRequirementsPdf {


    /**
     * Both lists are overwritten during each export: first with the initial iteration's products,
     * then with the last iteration's.
     */
    private ArrayList<ValProduct> valProducts;
    private ArrayList<VerProduct> verProducts;

    /**
     * Returns the written file, or null when the initial iteration lacks verification or
     * validation products, or when any step throws. The file name is relative, so the file is
     * created in the working directory.
     */
    public File exportContractRequirements(Project p, Iteration initial, Iteration last, boolean open) {

        String fileNamePdf, n, hour;

        // Spaces, path separators and characters that file systems reject are dropped from the
        // project name; every other character goes into the file name as is. For example,
        // "Meu Projeto" gives
        // "MeuProjeto_ConformidadeRequisitosContrato_<stamp>.pdf".
        n = p.getName();
        n = n.replace(" ", "");
        n = n.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "");

        // Colons, slashes and " - " are stripped from the time text so it can be part of a file
        // name.
        hour = SupportFunctions.getHour();
        hour = hour.replace(":", "");
        hour = hour.replace("/", "");
        hour = hour.replace(" - ", "");
        fileNamePdf = n + "_ConformidadeRequisitosContrato_" + hour + ".pdf";

        try {

            // Only the initial iteration is checked; if the last iteration has no products, it
            // simply adds no rows. Each list is queried again below to be kept.
            if (DatabaseGeneration.getInstance().getObjectByProjectAndIteration(VerProduct.class, p, initial).isEmpty() || DatabaseGeneration.getInstance().getObjectByProjectAndIteration(ValProduct.class, p, initial).isEmpty()) {

                return null;

            } else {

                verProducts = DatabaseGeneration.getInstance().getObjectByProjectAndIteration(VerProduct.class, p, initial);

                valProducts = DatabaseGeneration.getInstance().getObjectByProjectAndIteration(ValProduct.class, p, initial);

                // font definition
                Font fontNormal = FontFactory.getFont(FontFactory.HELVETICA, 10);
                Font fontBold = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10);
                Font fontTopic = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16);
                Font fontColumn = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 11);


                //document pdf A4 format
                Document document = new Document(PageSize.A4);
                // The file is created here, before any content exists; document.close() below
                // completes it.
                PdfWriter.getInstance(document, new FileOutputStream(fileNamePdf));

                //relative widths of the table columns
                float[] pointColumnWidths1 = {25F, 25F, 25F, 25F};

                // creating tables and cells
                PdfPTable table1 = null;
                PdfPCell cell1 = null;

                //define header and footer
                Phrase before = new Phrase("Página ", fontNormal);
                // getPageNumber() returns an int here, which selects Phrase's float-leading
                // constructor, so this phrase holds no text. The two-phrase HeaderFooter inserts
                // the page number itself after "Página ".
                Phrase after = new Phrase(document.getPageNumber());
                HeaderFooter footer = new HeaderFooter(before, after);
                footer.setAlignment(Element.ALIGN_RIGHT);
                footer.setBorder(Rectangle.TOP);

                Phrase header = new Phrase("Relatório gerado em " + SupportFunctions.dateFormat(new Date()) + " às " + new SupportFunctions().getTimeStamp(), fontNormal);
                // Passing false turns page numbering off, so this part shows only the generation
                // date and time.
                HeaderFooter rodape = new HeaderFooter(header, false);
                rodape.setAlignment(Element.ALIGN_RIGHT);
                rodape.setBorder(Rectangle.BOTTOM);

                // Header and footer are set before document.open() so that the first page already
                // carries them.
                document.setHeader(rodape);
                document.setFooter(footer);

                // open the Document
                document.open();

                Paragraph paragraph1 = new Paragraph("Conformidade com os Requisitos Contratuais\n\n", fontTopic);
                paragraph1.setAlignment(Element.ALIGN_CENTER);
                paragraph1.setLeading(20f);
                document.add(paragraph1);

                // creating the table
                table1 = new PdfPTable(pointColumnWidths1);

                // set the table to 100% of the page width
                table1.setWidthPercentage(100f);

                // creating the cell that will contain the title

                cell1 = new PdfPCell(new Phrase("Produto", fontColumn));
                // The column titles are ordinary cells, so they print once at the top and are not
                // repeated on later pages.
                cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell1.setBackgroundColor(Color.LIGHT_GRAY);
                cell1.setBorder(Rectangle.BOX);
                table1.addCell(cell1);


                // creating the cell of the column that will contain the information

                cell1 = new PdfPCell(new Phrase("Técnica", fontColumn));
                cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell1.setBackgroundColor(Color.LIGHT_GRAY);
                cell1.setBorder(Rectangle.BOX);
                table1.addCell(cell1);

                // creating the cell of the column that will contain the information
                cell1 = new PdfPCell(new Phrase("Avaliação", fontColumn));
                cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell1.setBackgroundColor(Color.LIGHT_GRAY);
                cell1.setBorder(Rectangle.BOX);
                table1.addCell(cell1);

                // creating the cell of the column that will contain the information

                cell1 = new PdfPCell(new Phrase("Conformidade", fontColumn));
                cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell1.setBackgroundColor(Color.LIGHT_GRAY);
                cell1.setBorder(Rectangle.BOX);
                table1.addCell(cell1);


                // Row order is fixed: initial validation, initial verification, last validation,
                // last verification. The "Técnica" column tells the two kinds apart.
                for (Iterator it = valProducts.iterator(); it.hasNext();) {

                    ValProduct pv = (ValProduct) it.next();

                    // creating the cell of the column that will contain the information
                    cell1 = new PdfPCell(new Phrase(pv.getName(), fontNormal));
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell1.setBorder(Rectangle.BOX);
                    table1.addCell(cell1);

                    // creating the cell of the column that will contain the information
                    cell1 = new PdfPCell(new Phrase("Validação", fontNormal));
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell1.setBorder(Rectangle.BOX);
                    table1.addCell(cell1);

                    // creating the cell of the column that will contain the information
                    cell1 = new PdfPCell(new Phrase((pv.getAssessment() == null) ? "" : pv.getAssessment(), fontNormal));
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell1.setBorder(Rectangle.BOX);
                    table1.addCell(cell1);

                    // creating the cell of the column that will contain the information
                    cell1 = new PdfPCell(new Phrase((pv.getConform() == null) ? "" : pv.getConform(), fontNormal));
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell1.setBorder(Rectangle.BOX);
                    table1.addCell(cell1);
                }


                for (Iterator ite = verProducts.iterator(); ite.hasNext();) {

                    VerProduct pv = (VerProduct) ite.next();

                    // creating the cell of the column that will contain the information
                    cell1 = new PdfPCell(new Phrase(pv.getName(), fontNormal));
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell1.setBorder(Rectangle.BOX);
                    table1.addCell(cell1);

                    // creating the cell of the column that will contain the information
                    cell1 = new PdfPCell(new Phrase("Verificação", fontNormal));
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell1.setBorder(Rectangle.BOX);
                    table1.addCell(cell1);

                    // creating the cell of the column that will contain the information
                    cell1 = new PdfPCell(new Phrase((pv.getAssessment() == null) ? "" : pv.getAssessment(), fontNormal));
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell1.setBorder(Rectangle.BOX);
                    table1.addCell(cell1);

                    // creating the cell of the column that will contain the information
                    cell1 = new PdfPCell(new Phrase((pv.getConform() == null) ? "" : pv.getConform(), fontNormal));
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell1.setBorder(Rectangle.BOX);
                    table1.addCell(cell1);
                }


                // The fields now switch to the last iteration. If last is the same iteration as
                // initial, every product is listed twice.
                verProducts = DatabaseGeneration.getInstance().getObjectByProjectAndIteration(VerProduct.class, p, last);

                valProducts = DatabaseGeneration.getInstance().getObjectByProjectAndIteration(ValProduct.class, p, last);

                for (Iterator it = valProducts.iterator(); it.hasNext();) {

                    ValProduct pv = (ValProduct) it.next();

                    // creating the cell of the column that will contain the information
                    cell1 = new PdfPCell(new Phrase(pv.getName(), fontNormal));
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell1.setBorder(Rectangle.BOX);
                    table1.addCell(cell1);

                    // creating the cell of the column that will contain the information
                    cell1 = new PdfPCell(new Phrase("Validação", fontNormal));
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell1.setBorder(Rectangle.BOX);
                    table1.addCell(cell1);

                    // creating the cell of the column that will contain the information
                    cell1 = new PdfPCell(new Phrase((pv.getAssessment() == null) ? "" : pv.getAssessment(), fontNormal));
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell1.setBorder(Rectangle.BOX);
                    table1.addCell(cell1);

                    // creating the cell of the column that will contain the information
                    cell1 = new PdfPCell(new Phrase((pv.getConform() == null) ? "" : pv.getConform(), fontNormal));
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell1.setBorder(Rectangle.BOX);
                    table1.addCell(cell1);
                }


                for (Iterator ite = verProducts.iterator(); ite.hasNext();) {

                    VerProduct pv = (VerProduct) ite.next();

                    // creating the cell of the column that will contain the information
                    cell1 = new PdfPCell(new Phrase(pv.getName(), fontNormal));
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell1.setBorder(Rectangle.BOX);
                    table1.addCell(cell1);

                    // creating the cell of the column that will contain the information
                    cell1 = new PdfPCell(new Phrase("Verificação", fontNormal));
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell1.setBorder(Rectangle.BOX);
                    table1.addCell(cell1);

                    // creating the cell of the column that will contain the information
                    cell1 = new PdfPCell(new Phrase((pv.getAssessment() == null) ? "" : pv.getAssessment(), fontNormal));
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell1.setBorder(Rectangle.BOX);
                    table1.addCell(cell1);

                    // creating the cell of the column that will contain the information
                    cell1 = new PdfPCell(new Phrase((pv.getConform() == null) ? "" : pv.getConform(), fontNormal));
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell1.setBorder(Rectangle.BOX);
                    table1.addCell(cell1);
                }

                // add the table to the document
                document.add(table1);

                // Closing finishes the PDF. It must come before the file is opened or returned, or
                // the viewer would read an incomplete document.
                document.close();

                File arq = new File(fileNamePdf);

                // The file is removed when the JVM exits normally, so the returned File only lasts
                // for this run of the application.
                arq.deleteOnExit();

                // open file
                if (open) {
                    // Opens the file in the system's default viewer. If the desktop is unsupported
                    // this throws, and the method returns null even though the file was written.
                    Desktop.getDesktop().open(arq);
                }

                return arq;

            }

        } catch (Exception ex) {
            // Any failure is logged, shown in a modal error dialog with no parent window, and
            // answered with null, the same value returned for missing data.
            Logger.getLogger(ContractRequirementsPdf.class.getName()).log(Level.SEVERE, null, ex);

            JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro", JOptionPane.ERROR_MESSAGE);

            return null;

        }
    }
}
