/*
 * Exports a project's supplier assessment method as an A4 PDF: a title followed by four underlined
 * sections for the responsible party, execution procedures, analysis procedures and indicators,
 * each filled from the project's first Assessment record. It shares the generation date and time
 * header and the numbered footer of the other exports. The file goes to a relative path, is
 * deleted when the JVM exits and can be opened in the default viewer. On any exception
 * closeQuietly releases the document and stream before the error is logged and shown, and null is
 * returned.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.Assessment;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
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

public class AssessmentMethodPdf {

    /**
     * Starts as an empty Assessment and is replaced on each call that finds a record, so it keeps
     * the last exported one.
     */
    private Assessment assessment = new Assessment();

    public File exportAssessmentMethod(Project project, boolean open) {

        String path = project.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "") + "_FormaAvaliacaoFornecedores_" + SupportFunctions.getHour().replace(":", "").replace("/", "").replace(" - ", "") + ".pdf";
        // Declared outside the try so the catch block can close it.
        Document document = null;
        FileOutputStream out = null;
        try {
            // Obtém a forma de avaliação dos fornecedores do projeto
            if (DatabaseGeneration.getInstance().getObjectByProject(Assessment.class, project).isEmpty()) {
                return null;
            }
            // Only the first record is used if the project has several; the query runs a second
            // time to fetch it.
            assessment = (Assessment) DatabaseGeneration.getInstance().getObjectByProject(Assessment.class, project).get(0);

            Font fontCell = FontFactory.getFont("Helvetica", 10);
            FontFactory.getFont("Helvetica-Bold", 10);
            Font fontTop = FontFactory.getFont("Helvetica-Bold", 16);
            Font fontHeader = FontFactory.getFont("Helvetica-Bold", 11);

            // Document é a classe responsável pela criação do documento
            document = new Document(PageSize.A4);

            // PdfWriter é a classe responsável pela ligação entre a geração do documento e posterior escrita no disco
            out = new FileOutputStream(path);
            // The writer is bound before the header, footer and open are set.
            PdfWriter.getInstance(document, out);

            HeaderFooter footer = new HeaderFooter(new Phrase("Página ", fontCell), new Phrase(document.getPageNumber()));
            footer.setAlignment(Element.ALIGN_RIGHT);
            footer.setBorder(HeaderFooter.TOP);
            HeaderFooter header = new HeaderFooter(new Phrase("Relatório gerado em " + SupportFunctions.dateFormat(new Date()) + " às " + new SupportFunctions().getTimeStamp(), fontCell), false);
            header.setAlignment(Element.ALIGN_RIGHT);
            header.setBorder(HeaderFooter.BOTTOM);
            document.setHeader(header);
            document.setFooter(footer);

            // Abrir o documento
            document.open();

            // Título principal
            Paragraph title = new Paragraph("Critérios para Seleção do Fornecedor - Forma de Avaliação" + "\n\n", fontTop);
            title.setAlignment(Element.ALIGN_CENTER);
            title.setLeading(20);
            document.add(title);

            // Responsável
            Chunk needsSection = new Chunk("Responsável:", fontHeader);
            // Sublinha a string passada ao chunk
            needsSection.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            document.add(needsSection);
            // Conteúdo do responsável
            Paragraph needsContent = new Paragraph(assessment.getResponsibility(), fontCell);
            needsContent.setAlignment(Element.ALIGN_JUSTIFIED);
            // A leading of 20 points sets the line spacing for the 10-point text.
            needsContent.setLeading(20);
            document.add(needsContent);
            document.add(new Paragraph("\n"));

            // Procedimentos de Execução
            Chunk scopeSection = new Chunk("Procedimentos de Execução:", fontHeader);
            // Sublinha a string passada ao chunk
            scopeSection.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            document.add(scopeSection);
            // Conteúdo dos procedimentos de execução
            Paragraph scopeContent = new Paragraph(assessment.getExecProcedures(), fontCell);
            scopeContent.setAlignment(Element.ALIGN_JUSTIFIED);
            scopeContent.setLeading(20);
            document.add(scopeContent);
            document.add(new Paragraph("\n"));

            // Procedimentos de Análise
            Chunk restrictionSection = new Chunk("Procedimentos de Análise:", fontHeader);
            // Sublinha a string passada ao chunk
            restrictionSection.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            document.add(restrictionSection);
            // Conteúdo dos procedimentos de análise
            Paragraph restrictionsContent = new Paragraph(assessment.getAnalyzeProcedures(), fontCell);
            restrictionsContent.setAlignment(Element.ALIGN_JUSTIFIED);
            restrictionsContent.setLeading(20);
            document.add(restrictionsContent);
            document.add(new Paragraph("\n"));

            // Indicadores
            Chunk resultsSection = new Chunk("Indicadores:", fontHeader);
            // Sublinha a string passada ao chunk
            resultsSection.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            document.add(resultsSection);
            // Conteúdo dos indicadores
            Paragraph resultsContent = new Paragraph(assessment.getEvidences(), fontCell);
            resultsContent.setAlignment(Element.ALIGN_JUSTIFIED);
            resultsContent.setLeading(20);
            document.add(resultsContent);
            document.add(new Paragraph("\n"));

            // Closing here finishes the file; if an exception came earlier the document may still
            // be open, which closeQuietly handles.
            document.close();

            File arq = new File(path);
            arq.deleteOnExit();

            if (open) {
                // A failure to open reaches the catch and yields null, while the written file
                // stays until the JVM exits.
                Desktop.getDesktop().open(arq);
            }

            return arq;
        } catch (Exception ex) {
            // Cleanup runs before logging and the modal dialog, so the file handle is released
            // without waiting for the user.
            closeQuietly(document, out);
            Logger.getLogger(AssessmentMethodPdf.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro", JOptionPane.ERROR_MESSAGE);
            return null;
        }

    }

    /**
     * Closes the document first, so iText can finish writing before the stream closes. Each step
     * swallows its own failure, so the second step still runs and the caller's original exception
     * is the one logged.
     */
    private void closeQuietly(Document document, FileOutputStream out) {
        try {
            // isOpen is false both before open and after a successful close, so a document that
            // failed early or is already closed is skipped.
            if (document != null && document.isOpen()) {
                document.close();
            }
        } catch (RuntimeException ignored) {
        }
        try {
            if (out != null) {
                // Closing a FileOutputStream that is already closed has no effect.
                out.close();
            }
        } catch (IOException ignored) {
        }
    }
}
