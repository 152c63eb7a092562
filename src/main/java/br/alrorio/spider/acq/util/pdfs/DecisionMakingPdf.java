/*
 * Writes one DecisionMaking record to an A4 PDF report titled "Tomada de Decisão". The report
 * holds a two-column label/value table of the record's term date, status, disallowances and
 * sanctions, and adds its observations only for one status. The file name is built from the
 * project name and a time stamp, and the file is created relative to the working directory, marked
 * for deletion at JVM exit and optionally opened in the desktop viewer. Any exception is logged,
 * the document and stream are closed, an error dialog is shown and null is returned.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.DecisionMaking;
import br.alrorio.spider.acq.jpa.entities.SelectedArtifact;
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

public class DecisionMakingPdf {

  private ArrayList<SelectedArtifact> artifacts = new ArrayList<SelectedArtifact>();

  public File exportArtifacts(DecisionMaking decision, boolean open) {

    String fileNamePdf, n1, hour;

    // Spaces and the characters \ / : * ? " < > | are dropped from the project name, and every
    // other character is kept. For example, "Meu Projeto" becomes "MeuProjeto", giving
    // "MeuProjeto_TomadaDecisao_<stamp>.pdf".
    n1 = decision.getProject().getName();
    n1 = n1.replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "");

    // Colons, slashes and the " - " separator are taken out of the getHour stamp so it can sit in
    // a file name; any other character in it is kept.
    hour = SupportFunctions.getHour();
    hour = hour.replace(":", "");
    hour = hour.replace("/", "");
    hour = hour.replace(" - ", "");
    fileNamePdf = n1 + "_TomadaDecisao_" + hour + ".pdf";

    // Declared outside the try so the catch can close whatever was created before a failure.
    Document document = null;
    FileOutputStream output = null;

    try {


      // font definition
      Font fontNormal = FontFactory.getFont(FontFactory.HELVETICA, 10);
      Font fontBold = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10);
      Font fontTopic = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16);
      Font fontColumn = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 11);

      //document pdf A4 format
      document = new Document(PageSize.A4);
      // The writer is attached before open(), as the library requires, and the stream is kept in a
      // local so the catch can close it.
      output = new FileOutputStream(fileNamePdf);
      PdfWriter.getInstance(document, output);

      //relative widths of the table columns
      float[] pointColumnWidths1 = {25F, 75F};

      // creating tables and cells
      PdfPTable table1 = null;
      PdfPCell cell1 = null;

      //define header and footer
      Phrase before = new Phrase("Página ", fontNormal);
      // A HeaderFooter built from two phrases is numbered, so the footer reads "Página " followed
      // by the current page number.
      Phrase after = new Phrase(document.getPageNumber());
      HeaderFooter footer = new HeaderFooter(before, after);
      footer.setAlignment(Element.ALIGN_RIGHT);
      footer.setBorder(Rectangle.TOP);

      // The header records when the report was built; header and footer are set before open() so
      // they appear from the first page.
      Phrase header = new Phrase("Relatório gerado em " + SupportFunctions.dateFormat(new Date()) + " às " + new SupportFunctions().getTimeStamp(), fontNormal);
      HeaderFooter rodape = new HeaderFooter(header, false);
      rodape.setAlignment(Element.ALIGN_RIGHT);
      rodape.setBorder(Rectangle.BOTTOM);

      document.setHeader(rodape);
      document.setFooter(footer);

      // open the Document
      document.open();

      Paragraph paragraph = new Paragraph("Tomada de Decisão\n\n", fontTopic);
      paragraph.setAlignment(Element.ALIGN_CENTER);
      paragraph.setLeading(20f);
      document.add(paragraph);

      // creating a two-column table
      table1 = new PdfPTable(pointColumnWidths1);

      // set the table to 100% of the page width
      table1.setWidthPercentage(100f);
      // creating the cell that will contain the information
      cell1 = new PdfPCell(new Phrase("Data:", fontBold));
      cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
      cell1.setBorder(Rectangle.BOTTOM);
      table1.addCell(cell1);
      cell1 = new PdfPCell(new Phrase(SupportFunctions.dateFormat(decision.getTermDate()), fontNormal));
      cell1.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
      cell1.setBorder(Rectangle.BOTTOM);
      table1.addCell(cell1);
      // creating the cell that will contain the information
      cell1 = new PdfPCell(new Phrase("Status:", fontBold));
      cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
      cell1.setBorder(Rectangle.BOTTOM);
      table1.addCell(cell1);
      cell1 = new PdfPCell(new Phrase(decision.getStatus(), fontNormal));
      cell1.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
      cell1.setBorder(Rectangle.BOTTOM);
      table1.addCell(cell1);
      // creating the cell that will contain the information
      cell1 = new PdfPCell(new Phrase("Glosas:", fontBold));
      cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
      cell1.setBorder(Rectangle.BOTTOM);
      table1.addCell(cell1);
      cell1 = new PdfPCell(new Phrase(decision.getDisallowances(), fontNormal));
      cell1.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
      cell1.setBorder(Rectangle.BOTTOM);
      table1.addCell(cell1);
      // creating the cell that will contain the information
      cell1 = new PdfPCell(new Phrase("Sanções:", fontBold));
      cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
      cell1.setBorder(Rectangle.BOTTOM);
      table1.addCell(cell1);
      cell1 = new PdfPCell(new Phrase(decision.getSanctions(), fontNormal));
      cell1.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
      cell1.setBorder(Rectangle.BOTTOM);
      table1.addCell(cell1);

      // Only an exact, case-sensitive match adds the observations row; a null status makes equals
      // throw, which lands in the catch and returns null.
      if (decision.getStatus().equals("Aceito com Considerações")) {
        // creating the cell that will contain the information
        cell1 = new PdfPCell(new Phrase("Considerações:", fontBold));
        cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell1.setBorder(Rectangle.BOTTOM);
        table1.addCell(cell1);
        cell1 = new PdfPCell(new Phrase(decision.getObservations(), fontNormal));
        cell1.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
        cell1.setBorder(Rectangle.BOTTOM);
        table1.addCell(cell1);
      }

      document.add(table1);

      document.add(new Paragraph("\n"));

      // close() completes the PDF, so the file is whole before it is opened or returned.
      document.close();

      File arq = new File(fileNamePdf);

      // The file is removed when the JVM ends normally, so it does not outlive the session.
      arq.deleteOnExit();

      // open file
      if (open) {
        // If the desktop cannot open the file, the exception goes to the catch and null is
        // returned although the PDF was written.
        Desktop.getDesktop().open(arq);
      }

      return arq;

    } catch (Exception ex) {
      Logger.getLogger(DecisionMakingPdf.class.getName()).log(Level.SEVERE, null, ex);

      // The document is closed only if open() was reached; close failures are logged at FINE and
      // ignored so the rest of the cleanup and the dialog still run.
      if (document != null && document.isOpen()) {
        try {
          document.close();
        } catch (Exception closeEx) {
          Logger.getLogger(DecisionMakingPdf.class.getName()).log(Level.FINE, null, closeEx);
        }
      }
      if (output != null) {
        try {
          output.close();
        } catch (Exception closeEx) {
          Logger.getLogger(DecisionMakingPdf.class.getName()).log(Level.FINE, null, closeEx);
        }
      }

      JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro", JOptionPane.ERROR_MESSAGE);

      return null;

    }
  }
}
