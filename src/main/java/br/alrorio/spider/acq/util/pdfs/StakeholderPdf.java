/*
 * Writes a PDF listing a project's stakeholders in a three-column table of name, email and the
 * name of each stakeholder's skill, then can open it in the desktop viewer. The file name is built
 * from the project name and a timestamp, the stakeholders are then fetched through
 * DatabaseGeneration, and an empty result ends the call with null before any file exists. Header,
 * footer, title and table follow the same layout as the other reports. Any exception inside the
 * try is logged, shown in a Swing error dialog and yields a null return.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Stakeholder;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class StakeholderPdf {

    /**
     * Receives the stakeholder list of the latest successful query and is replaced on each
     * non-empty call.
     */
    private ArrayList<Stakeholder> stakeholder = new ArrayList<Stakeholder>();

    /**
     * Returns the saved report file, or null when the project has no stakeholders or any step
     * fails; open controls whether the desktop viewer is launched.
     */
    public File exportStakeholders(Project project, boolean open){

        // The name loses spaces and the characters \ / : * ? " < > | and gets the getHour text
        // without its separators, e.g. "Obra Nova" becomes
        // "ObraNova_ListaStakeholders_<stamp>.pdf". A null project or name throws here, outside
        // the try.
        String path = project.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "") +"_ListaStakeholders"+"_"+SupportFunctions.getHour().replace(":", "").replace("/", "").replace(" - ", "")+".pdf";
        FileOutputStream out = null;

        try {

            // No file is created when the list is empty, because the stream is opened only after
            // this check.
            if(!DatabaseGeneration.getInstance().getObjectByProject(Stakeholder.class, project).isEmpty()){
                this.stakeholder = DatabaseGeneration.getInstance().getObjectByProject(Stakeholder.class, project);
            }else{
                return null;
            }

            Font fontCell = FontFactory.getFont("Helvetica", 10);
            FontFactory.getFont("Helvetica-Bold", 10);
            Font fontTop = FontFactory.getFont("Helvetica-Bold", 16);
            Font fontHeader = FontFactory.getFont("Helvetica-Bold", 11);

            //Criar Documento
            Document document = new Document(PageSize.A4);
            //Criar Classe PDF Write
            out = new FileOutputStream(path);
            PdfWriter.getInstance(document, out);
            float[] columnDefinitionSize = {33F,33F,33F};
            PdfPTable table = null;
            PdfPCell cell = null;

            // With two phrases, HeaderFooter numbers the footer and inserts the page number after
            // "Página ".
            HeaderFooter footer = new HeaderFooter(new Phrase("P\u00e1gina ",fontCell), new Phrase(document.getPageNumber()));
            footer.setAlignment(Paragraph.ALIGN_RIGHT);
            footer.setBorder(Rectangle.TOP);

            // The false flag keeps the header unnumbered, so it shows only the generation date and
            // time.
            HeaderFooter header = new HeaderFooter(new Phrase("Relat\u00f3rio gerado em "+ SupportFunctions.dateFormat(new Date())+
                    " \u00e0s " + new SupportFunctions().getTimeStamp(), fontCell), false);
            header.setAlignment(Paragraph.ALIGN_RIGHT);
            header.setBorder(Rectangle.BOTTOM);

            // Set before open() so that even the first page gets header and footer.
            document.setHeader(header);
            document.setFooter(footer);

            document.open();

            Paragraph title = new Paragraph("Interessados no Projeto - Fornecedores de Requisitos"+"\n\n", fontTop);
            title.setAlignment(Element.ALIGN_CENTER);
            title.setLeading(20f);
            document.add(title);

            // Three equal relative widths split the full page width into thirds.
            table = new PdfPTable(columnDefinitionSize);
            table.setWidthPercentage(100F);
            //Criar celula
            cell = new PdfPCell(new Phrase("Nome",fontHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP | Rectangle.BOTTOM);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase("Email",fontHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP | Rectangle.BOTTOM);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase("Habilidade/Perfil",fontHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP | Rectangle.BOTTOM);
            table.addCell(cell);

            // Every stakeholder adds exactly three cells, matching the three header cells, so rows
            // stay aligned.
            for(Iterator it = stakeholder.iterator(); it.hasNext();){

                // This local shadows the field; the iterator was already taken from the field.
                Stakeholder stakeholder = (Stakeholder) it.next();

                //Criar celula
                cell = new PdfPCell(new Phrase(stakeholder.getName(),fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP | Rectangle.BOTTOM);
                table.addCell(cell);
                //Criar celula
                cell = new PdfPCell(new Phrase(stakeholder.getEmail(),fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP | Rectangle.BOTTOM);
                table.addCell(cell);
                //Criar celula
                cell = new PdfPCell(new Phrase(stakeholder.getSkill().getName(),fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP | Rectangle.BOTTOM);
                table.addCell(cell);
            }
            document.add(table);
            // Closing the document finishes the PDF and closes the output stream.
            document.close();

        File arq = new File(path);

        // The file is removed when the JVM exits normally, so the report lasts only for the
        // session.
        arq.deleteOnExit();

                if(open){
        // An error from the desktop, for example when opening is unsupported, reaches the catch
        // block and the method returns null although the file exists.
        Desktop.getDesktop().open(arq);
         }

        return arq;

        } catch (Exception ex) {
            Logger.getLogger(StakeholderPdf.class.getName()).log(Level.SEVERE, null, ex);
            // Reached only when document.close() did not run, so the stream is closed here to free
            // the file.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException closeEx) {
                    Logger.getLogger(StakeholderPdf.class.getName()).log(Level.WARNING, null, closeEx);
                }
            }
            JOptionPane.showMessageDialog(null, "N\u00e3o foi poss\u00edvel completar a opera\u00e7\u00e3o.","Erro",JOptionPane.ERROR_MESSAGE);
        }
        return null;
    }
}
