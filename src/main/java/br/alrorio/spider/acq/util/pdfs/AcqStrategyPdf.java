/*
 * Exports a project's acquisition strategies as an A4 PDF table of purchase option name,
 * description and a "Sim" mark for selected ones, under the same date and time header and numbered
 * footer as the other exports. The strategies are loaded through DatabaseGeneration into the
 * strategy field, and one row per strategy follows a gray header row. The file is written to a
 * relative path, marked for deletion on JVM exit and optionally opened; failures are logged, shown
 * in a dialog and returned as null.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Strategy;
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

public class AcqStrategyPdf {

    /**
     * Holds the strategies of the last export; replaced on each call that finds data.
     */
    private ArrayList<Strategy> strategy = new ArrayList<Strategy>();

    /**
     * Returns null in two cases: when the project has no strategies, with no file created and no
     * dialog, or on any exception, after the dialog.
     */
    public File exportAcqStrategy(Project project, boolean open) {

        // For example, project "Compra A/B" gives "CompraAB_EstrategiaAquisicao_" followed by the
        // stripped hour string and ".pdf".
        String path = project.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "") + "_EstrategiaAquisicao_" + SupportFunctions.getHour().replace(":", "").replace("/", "").replace(" - ", "") + ".pdf";
        FileOutputStream out = null;
        try {
            // Obtém as estratégias de aquisição do projeto
            if (DatabaseGeneration.getInstance().getObjectByProject(Strategy.class, project).isEmpty()) {
                return null;
            }
            strategy = DatabaseGeneration.getInstance().getObjectByProject(Strategy.class, project);

            Font fontCell = FontFactory.getFont("Helvetica", 10);
            FontFactory.getFont("Helvetica-Bold", 10);
            Font fontTop = FontFactory.getFont("Helvetica-Bold", 16);
            Font fontHeader = FontFactory.getFont("Helvetica-Bold", 11);

             // Document é a classe responsável pela criação do documento
            Document document = new Document(PageSize.A4);

            // PdfWriter é a classe responsável pela ligação entre a geração do documento e posterior escrita no disco
            out = new FileOutputStream(path);
            PdfWriter.getInstance(document, out);

            // Relative column widths: A4 is 595 points wide and iText's default margins are 36
            // points, so the 523-point table gives columns of about 183, 261.5 and 78.5 points.
            float[] columnDefinitionSize = {35F, 50F, 15F};
            PdfPTable table = null;
            PdfPCell cell = null;

            // A numbered footer, so the page number is printed after "Página ".
            HeaderFooter footer = new HeaderFooter(new Phrase("Página ", fontCell), new Phrase(document.getPageNumber()));
            footer.setAlignment(Element.ALIGN_RIGHT);
            footer.setBorder(HeaderFooter.TOP);
            HeaderFooter header = new HeaderFooter(new Phrase("Relatório gerado em " + SupportFunctions.dateFormat(new Date()) + " às "
                    + new SupportFunctions().getTimeStamp(), fontCell), false);
            header.setAlignment(Element.ALIGN_RIGHT);
            header.setBorder(HeaderFooter.BOTTOM);
            document.setHeader(header);
            document.setFooter(footer);

            // Abrir o documento
            document.open();

            // Título principal
            Paragraph title = new Paragraph("Estratégia da Aquisição - Opções de Compra" + "\n\n", fontTop);
            title.setAlignment(Element.ALIGN_CENTER);
            title.setLeading(20);
            document.add(title);

            // Iniciando a tabela de opções de compra
            table = new PdfPTable(columnDefinitionSize);
            // At 100 percent the table spans the full width between the margins.
            table.setWidthPercentage(100f);

            //  Colocando o cabeçalho (nomes)
            cell = new PdfPCell(new Phrase("Opção de Compra", fontHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            // Every cell gets all four borders, giving a full grid.
            cell.setBorder(PdfPCell.TOP | PdfPCell.LEFT | PdfPCell.RIGHT | PdfPCell.BOTTOM);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            table.addCell(cell);

            // Cabeçalho da descrição
            cell = new PdfPCell(new Phrase("Descrição", fontHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorder(PdfPCell.TOP | PdfPCell.LEFT | PdfPCell.RIGHT | PdfPCell.BOTTOM);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            table.addCell(cell);

            // Cabeçalho da seleção
            cell = new PdfPCell(new Phrase("Selecionada", fontHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorder(PdfPCell.TOP | PdfPCell.LEFT | PdfPCell.RIGHT | PdfPCell.BOTTOM);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            table.addCell(cell);

            // A raw iterator, so each element is cast back to Strategy; the loop variable shadows
            // the field of the same name.
            Iterator it = this.strategy.iterator();

            while (it.hasNext()) {
                Strategy strategy = (Strategy) it.next();

                // Colocando as opções de compra
                cell = new PdfPCell(new Phrase(strategy.getName(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(PdfPCell.TOP | PdfPCell.LEFT | PdfPCell.RIGHT | PdfPCell.BOTTOM);
                table.addCell(cell);

                // Colocando as descrições das opções de compra
                cell = new PdfPCell(new Phrase(strategy.getDescription(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(PdfPCell.TOP | PdfPCell.LEFT | PdfPCell.RIGHT | PdfPCell.BOTTOM);
                table.addCell(cell);

                // Colocando as seleções das opções de compra
                cell = new PdfPCell(new Phrase(strategy.isSelected() ? "Sim" : "", fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(PdfPCell.TOP | PdfPCell.LEFT | PdfPCell.RIGHT | PdfPCell.BOTTOM);
                table.addCell(cell);
            }

            // The table is added once, after all rows are built.
            document.add(table);

            document.close();

            File arq = new File(path);
            // The file is removed when the JVM ends normally.
            arq.deleteOnExit();

            if (open) {
                // A failure to open, e.g. with no default PDF viewer, reaches the catch and yields
                // null even though the file exists.
                Desktop.getDesktop().open(arq);
            }

            return arq;
        } catch (Exception ex) {
            Logger.getLogger(AcqStrategyPdf.class.getName()).log(Level.SEVERE, null, ex);
            // The stream is closed only if it was created; a failing close is logged as a warning,
            // not rethrown.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.getLogger(AcqStrategyPdf.class.getName()).log(Level.WARNING, null, e);
                }
            }
            JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro", JOptionPane.ERROR_MESSAGE);
            return null;
        }

    }
}
