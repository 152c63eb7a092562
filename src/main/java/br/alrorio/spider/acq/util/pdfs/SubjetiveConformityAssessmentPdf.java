/*
 * Renders one subjective assessment of a product as a PDF of headed sections (product name,
 * conformity, limitations, scope, weak points, strong points and additional remarks), each an
 * underlined label followed by a justified paragraph. The product arrives as an Object; a
 * ValProduct or a VerProduct is cast into its field, which also supplies the project name for the
 * timestamped file name. Each section takes its text from the ValProduct when that field is set
 * and from the VerProduct otherwise. The document is saved in the working directory and can be
 * opened in the desktop viewer; any failure inside the try is logged, reported in a Swing error
 * dialog and returns null.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.ValProduct;
import br.alrorio.spider.acq.jpa.entities.VerProduct;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class SubjetiveConformityAssessmentPdf {

    /**
     * Set when the argument is a ValProduct; a non-null value makes every section read from it.
     */
    private ValProduct valProduct = null;
    /**
     * Set when the argument is a VerProduct; read only while valProduct is null.
     */
    private VerProduct verProduct = null;
    /**
     * Target file name, built from whichever product type was passed.
     */
    private String path = "";

    /**
     * Accepts a ValProduct or VerProduct and returns the saved file, or null on any failure inside
     * the try; open launches the desktop viewer after writing.
     */
    public File exportAssessment(Object product, boolean open){

        if(product instanceof ValProduct){
            valProduct = (ValProduct) product;
            // The project name loses spaces and \ / : * ? " < > |, so "Proj X" gives
            // "ProjX_AvaliacaoSubjetiva_<stamp>.pdf" with the getHour text stripped of ":", "/"
            // and " - ". This runs before the try, so a null project or name throws to the caller.
            path = valProduct.getProject().getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "") +"_AvaliacaoSubjetiva"+"_"+SupportFunctions.getHour().replace(":", "").replace("/", "").replace(" - ", "")+".pdf";
        }

        if(product instanceof VerProduct){
            verProduct = (VerProduct) product;
            path = verProduct.getProject().getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "") +"_AvaliacaoSubjetiva"+"_"+SupportFunctions.getHour().replace(":", "").replace("/", "").replace(" - ", "")+".pdf";
        }
        
        FileOutputStream out = null;
        try {

            Font fontCell = FontFactory.getFont("Helvetica", 10);
            FontFactory.getFont("Helvetica-Bold", 10);
            Font fontTop = FontFactory.getFont("Helvetica-Bold", 16);
            Font fontHeader = FontFactory.getFont("Helvetica-Bold", 11);

            //Criar Documento
            Document document = new Document(PageSize.A4);
            //Criar Classe PDF Write
            out = new FileOutputStream(path);
            PdfWriter.getInstance(document, out);

            // The two-phrase HeaderFooter is numbered and prints the page number after "Página ".
            HeaderFooter footer = new HeaderFooter(new Phrase("P\u00e1gina ",fontCell), new Phrase(document.getPageNumber()));
            footer.setAlignment(Paragraph.ALIGN_RIGHT);
            footer.setBorder(Rectangle.TOP);

            // false keeps the page number out, so the header carries only the generation date and
            // time.
            HeaderFooter header = new HeaderFooter(new Phrase("Relat\u00f3rio gerado em "+ SupportFunctions.dateFormat(new Date())+
                    " \u00e0s " + new SupportFunctions().getTimeStamp(), fontCell), false);
            header.setAlignment(Paragraph.ALIGN_RIGHT);
            header.setBorder(Rectangle.BOTTOM);

            // Set before open() so that the first page is also decorated.
            document.setHeader(header);
            document.setFooter(footer);

            document.open();

            Paragraph title = new Paragraph("Avalia\u00e7\u00e3o de Confomidade com os Requisitos Contratuais - Subjetiva"+"\n\n", fontTop);
            title.setAlignment(Element.ALIGN_CENTER);
            title.setLeading(20f);
            document.add(title);

            Paragraph content = null;

            Chunk section = null;

            // Each section heading is a Chunk added straight to the document, and the paragraph
            // that follows holds its text.
            section = new Chunk("Produto:",fontHeader);
            // Thickness 0 plus 0 times the font size gives a zero-width line, which PDF draws as
            // the thinnest line the device can show. The offset is 0 + (-0.2 × 11), so the
            // underline sits 2.2 points below the baseline.
            section.setUnderline(Color.BLACK, 0f, 0f, 0f, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            document.add(section);

            // The conditional prefers valProduct, and verProduct is used only when valProduct is
            // null.
            content = new Paragraph((valProduct != null ? valProduct.getName() : verProduct.getName()), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            // A leading of 20 points spaces the lines of the paragraph's text.
            content.setLeading(20f);

            document.add(content);

            // Each empty-line paragraph separates one section from the next heading.
            document.add(new Paragraph("\n"));

            // Uses its own Chunk and Paragraph variables, but the format matches the other
            // sections.
            Chunk needsSection = new Chunk("Conformidade:",fontHeader);
            needsSection.setUnderline(Color.BLACK, 0f, 0f, 0f, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            document.add(needsSection);

            Paragraph needsContent = new Paragraph((valProduct != null ? valProduct.getConform() : verProduct.getConform()), fontCell);
            needsContent.setAlignment(Element.ALIGN_JUSTIFIED);
            needsContent.setLeading(20f);

            document.add(needsContent);

            document.add(new Paragraph("\n"));

            section = new Chunk("Limita\u00e7\u00f5es:",fontHeader);
            section.setUnderline(Color.BLACK, 0f, 0f, 0f, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            document.add(section);

            content = new Paragraph((valProduct != null ? valProduct.getLimitations() : verProduct.getLimitations()), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20f);

            document.add(content);

            document.add(new Paragraph("\n"));

            section = new Chunk("Abrang\u00eancia:",fontHeader);
            section.setUnderline(Color.BLACK, 0f, 0f, 0f, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            document.add(section);

            content = new Paragraph((valProduct != null ? valProduct.getScope() : verProduct.getScope()), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20f);

            document.add(content);

            document.add(new Paragraph("\n"));

            section = new Chunk("Pontos Fracos:",fontHeader);
            section.setUnderline(Color.BLACK, 0f, 0f, 0f, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            document.add(section);

            content = new Paragraph((valProduct != null ? valProduct.getWeakestPoints() : verProduct.getWeakestPoints()), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20f);

            document.add(content);

            document.add(new Paragraph("\n"));

            section = new Chunk("Pontos Fortes:",fontHeader);
            section.setUnderline(Color.BLACK, 0f, 0f, 0f, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            document.add(section);

            content = new Paragraph((valProduct != null ? valProduct.getStrongestPoints() : verProduct.getStrongestPoints()), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20f);

            document.add(content);

            document.add(new Paragraph("\n"));

            section = new Chunk("Considera\u00e7\u00f5es Adicionais:",fontHeader);
            section.setUnderline(Color.BLACK, 0f, 0f, 0f, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            document.add(section);

            content = new Paragraph((valProduct != null ? valProduct.getObservations() : verProduct.getObservations()), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20f);

            document.add(content);

            document.add(new Paragraph("\n"));
            
            // Closing finishes the PDF and closes the output stream, and the file is complete only
            // after this.
            document.close();

            File arq = new File(path);
            // The report is deleted when the JVM exits normally.
            arq.deleteOnExit();

                if(open){
            // A desktop failure here is caught below, and the method then returns null even though
            // the file was written.
            Desktop.getDesktop().open(arq);
             }
             
            return arq;
        } catch (Exception ex) {
            // Reached when document.close() did not run, so the stream is closed here to release
            // the file.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException closeEx) {
                    Logger.getLogger(SubjetiveConformityAssessmentPdf.class.getName()).log(Level.WARNING, null, closeEx);
                }
            }
            Logger.getLogger(SubjetiveConformityAssessmentPdf.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "N\u00e3o foi poss\u00edvel completar a opera\u00e7\u00e3o.","Erro",JOptionPane.ERROR_MESSAGE);
        }
        return null;
    }
}
