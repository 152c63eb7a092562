package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.ComChannel;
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
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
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

/**
 * Exports one communication channel: its type, then the acquirer's responsible person and channel,
 * then the supplier's.
 */
public class ComChannelPdf {

    private ComChannel comChannel = new ComChannel();

    /**
     * Unlike the other exporters, this takes the entity itself rather than querying by project. It
     * still needs getProject() for the file name.
     */
    public File exportComChannel(ComChannel comChannel, boolean open) {
        // Computed outside the try, so an exception here, such as a missing project, reaches the
        // caller instead of the error dialog.
        String path = comChannel.getProject().getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "") + "_CanalComunicacao_" + SupportFunctions.getHour().replace(":", "").replace("/", "").replace(" - ", "") + ".pdf";

        FileOutputStream out = null;
        try {
            // Stored in the field, but the body below reads the parameter.
            this.comChannel = comChannel;

            // Atribuindo a fonte a uma variável
            Font fontCell = FontFactory.getFont("Helvetica", 10);
            // Section titles use bold at 10 points, the same size as their content.
            Font fontCellBold = FontFactory.getFont("Helvetica-Bold", 10);
            Font fontTop = FontFactory.getFont("Helvetica-Bold", 16);
            FontFactory.getFont("Helvetica-Bold", 11);
            // Document é a classe responsável pela criação do documento
            Document document = new Document(PageSize.A4);

            // PdfWriter é a classe responsável pela ligação entre a geração do documento e posterior escrita no disco
            out = new FileOutputStream(path);
            PdfWriter.getInstance(document, out);

            // Setando o número da página
            HeaderFooter footer = new HeaderFooter(new Phrase("Página ", fontCell), new Phrase(document.getPageNumber()));
            footer.setAlignment(Element.ALIGN_RIGHT);
            footer.setBorder(HeaderFooter.TOP);
            HeaderFooter header = new HeaderFooter(new Phrase("Relatório gerado em " + SupportFunctions.dateFormat(new Date()) + " às " + new SupportFunctions().getTimeStamp(), fontCell), false);
            header.setAlignment(Element.ALIGN_RIGHT);
            header.setBorder(HeaderFooter.BOTTOM);
            document.setHeader(header);
            // Set before open() so the first page already has header and footer.
            document.setFooter(footer);

            //Tamanhos das colunas da tabela
            float[] columnDefinitionSize = {50F, 50F};

            // Definindo a tabela e a célula
            PdfPTable table = null;
            PdfPCell cell = null;

            // Abrir o documento
            document.open();
            // Iniciando a tabela
            table = new PdfPTable(columnDefinitionSize);
            table.setWidthPercentage(100f);

            // Título principal
            Paragraph title = new Paragraph("Canal de Comunicação" + "\n\n", fontTop);
            title.setAlignment(Element.ALIGN_CENTER);
            title.setLeading(20);
            document.add(title);

            // Tipo do meio de comunicação
            Chunk section = new Chunk("Tipo do Meio de Comunicação:", fontCellBold);
            // Sublinha a string passada ao chunk
            section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            // The underline sits 0.2 × 10 = 2 points below the baseline.
            document.add(section);
            // Conteúdo do tipo do meio
            Paragraph content = new Paragraph(comChannel.getChannelType(), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20);
            document.add(content);
            document.add(new Paragraph("\n"));

            // Responsável do adquirente
            section = new Chunk("Responsável Adquirente:", fontCellBold);
            // Sublinha a string passada ao chunk
            section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            document.add(section);
            // Conteúdo do responsável adquirente
            content = new Paragraph(comChannel.getAcquirer(), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20);
            document.add(content);
            document.add(new Paragraph("\n"));

            // Canal do adquirente
            section = new Chunk("Canal de Comunicação:", fontCellBold);
            // Sublinha a string passada ao chunk
            section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            // This title is repeated for the supplier's channel. Only its position after the
            // responsible person tells the two apart.
            document.add(section);
            // Conteúdo do canal do adquirente
            content = new Paragraph(comChannel.getChannelValue(), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20);
            document.add(content);
            document.add(new Paragraph("\n"));

            // Responsável do fornecedor
            section = new Chunk("Responsável Fornecedor:", fontCellBold);
            // Sublinha a string passada ao chunk
            section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            document.add(section);
            // Conteúdo do responsável fornecedor
            content = new Paragraph(comChannel.getSupplier(), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20);
            document.add(content);
            document.add(new Paragraph("\n"));

            // Canal do fornecedor
            section = new Chunk("Canal de Comunicação:", fontCellBold);
            // Sublinha a string passada ao chunk
            section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            // Supplier channel, read from getChannelValueSupplier rather than getChannelValue.
            document.add(section);
            // Conteúdo do canal do fornecedor
            content = new Paragraph(comChannel.getChannelValueSupplier(), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20);
            document.add(content);
            document.add(new Paragraph("\n"));

            // Fechando o documento
            document.close();

            // The document is closed above, so the file is complete before it is opened or
            // returned.
            File arq = new File(path);
            // The file is removed when the JVM exits.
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
                    Logger.getLogger(ComChannelPdf.class.getName()).log(Level.WARNING, null, closeEx);
                }
            }
            // Any failure, including unsupported desktop opening, logs, shows a dialog and returns
            // null.
            Logger.getLogger(ComChannelPdf.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro", JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }
}
