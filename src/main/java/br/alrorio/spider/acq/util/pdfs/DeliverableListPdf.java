/*
 * Exports a project's deliverables as an A4 PDF list, with a grey header row and then one row per
 * deliverable holding its name and justified description, in the order the query returns them.
 * When the project has no deliverables, nothing is written and null is returned without a dialog.
 * Otherwise the file is named from the project name and a time stamp, marked for deletion at JVM
 * exit and optionally opened. On any exception the error is logged, the partially written file is
 * closed and deleted, an error dialog is shown and null is returned.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.Deliverable;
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

public class DeliverableListPdf {

  private ArrayList<Deliverable> deliverable = new ArrayList<Deliverable>();

  public File exportDeliverableList(Project p, boolean open) {

    String fileNamePdf, n, hour;

    n = p.getName();
    // "Meu Projeto" gives "MeuProjeto_ListaEntregaveis_<stamp>.pdf"; only spaces and \ / : * ? " <
    // > | are removed, and other characters stay.
    n = n.replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "");

    hour = SupportFunctions.getHour();
    hour = hour.replace(":", "");
    hour = hour.replace("/", "");
    hour = hour.replace(" - ", "");
    fileNamePdf = n + "_ListaEntregaveis_" + hour + ".pdf";

    // Declared outside the try so the catch can close the stream and remove the half-written file.
    FileOutputStream out = null;

    try {

      // The deliverables are queried twice, once for this emptiness check and again for the rows.
      if (DatabaseGeneration.getInstance().getObjectByProject(Deliverable.class, p).isEmpty()) {

        return null;

      } else {


        // The field is reassigned on each export, so it holds the list of the last exported
        // project.
        deliverable = DatabaseGeneration.getInstance().getObjectByProject(Deliverable.class, p);


        // font definition
        Font fontNormal = FontFactory.getFont(FontFactory.HELVETICA, 10);
        Font fontBold = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10);
        Font fontTopic = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16);
        Font fontColumn = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 11);

        //document pdf A4 format
        Document document = new Document(PageSize.A4);
        out = new FileOutputStream(fileNamePdf);
        PdfWriter.getInstance(document, out);

        //relative widths of the table columns
        float[] pointColumnWidths1 = {35F, 65F};

        // creating tables and cells
        PdfPTable table1 = null;
        PdfPCell cell1 = null;

        //define header and footer
        Phrase before = new Phrase("Página ", fontNormal);
        // A HeaderFooter built from two phrases is numbered, so the footer reads "Página " and the
        // page number.
        Phrase after = new Phrase(document.getPageNumber());
        HeaderFooter footer = new HeaderFooter(before, after);
        footer.setAlignment(Element.ALIGN_RIGHT);
        footer.setBorder(Rectangle.TOP);

        Phrase header = new Phrase("Relatório gerado em " + SupportFunctions.dateFormat(new Date()) + " às " + new SupportFunctions().getTimeStamp(), fontNormal);
        HeaderFooter rodape = new HeaderFooter(header, false);
        rodape.setAlignment(Element.ALIGN_RIGHT);
        rodape.setBorder(Rectangle.BOTTOM);

        // Set before open() so the first page carries the header and footer.
        document.setHeader(rodape);
        document.setFooter(footer);

        // open the Document
        document.open();

        Paragraph paragraph = new Paragraph("Plano de Aquisição - Lista de Entregáveis\n\n", fontTopic);
        paragraph.setAlignment(Element.ALIGN_CENTER);
        paragraph.setLeading(20f);
        document.add(paragraph);

        // creating a two-column table
        table1 = new PdfPTable(pointColumnWidths1);

        // set the table to 100% of the page width
        table1.setWidthPercentage(100f);

        // creating the cell that will contain the information
        cell1 = new PdfPCell(new Phrase("Entregável", fontColumn));
        cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell1.setBorder(Rectangle.BOX);
        cell1.setBackgroundColor(Color.LIGHT_GRAY);
        table1.addCell(cell1);

        // creating the cell that will contain the information
        cell1 = new PdfPCell(new Phrase("Descrição", fontColumn));
        cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell1.setBorder(Rectangle.BOX);
        cell1.setBackgroundColor(Color.LIGHT_GRAY);
        table1.addCell(cell1);

        // Each deliverable adds exactly two cells, which fill one row of the two-column table.
        for (Iterator it = deliverable.iterator(); it.hasNext();) {

          Deliverable ent1 = (Deliverable) it.next();

          // creating the cell that will contain the information
          cell1 = new PdfPCell(new Phrase(ent1.getName(), fontNormal));
          cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
          cell1.setBorder(Rectangle.BOX);
          table1.addCell(cell1);

          // creating the cell that will contain the information
          cell1 = new PdfPCell(new Phrase(ent1.getDescription(), fontNormal));
          cell1.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
          cell1.setBorder(Rectangle.BOX);
          table1.addCell(cell1);
        }

        // add the table to the document
        document.add(table1);

        // close() finishes the PDF before it is opened or returned; the file is deleted at normal
        // JVM exit.
        document.close();

        File arq = new File(fileNamePdf);

        arq.deleteOnExit();

        // open file
        if (open) {
          Desktop.getDesktop().open(arq);
        }

        return arq;

      }

    } catch (Exception ex) {
      Logger.getLogger(DeliverableListPdf.class.getName()).log(Level.SEVERE, null, ex);

      // Cleanup runs only if the stream was created: the stream is closed directly rather than
      // through the document, and the partial file is deleted with the result of delete() ignored.
      if (out != null) {
        try {
          out.close();
        } catch (Exception closeEx) {
          Logger.getLogger(DeliverableListPdf.class.getName()).log(Level.WARNING, null, closeEx);
        }
        new File(fileNamePdf).delete();
      }

      JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro", JOptionPane.ERROR_MESSAGE);

      return null;

    }
  }
}
