/*
 * Swing panel showing one risk for one iteration, with a Yes/No choice of whether it occurred and
 * an action field shown only while Yes is selected. The constructor builds the components and
 * hides the field. getRiskPanel fills the label and, when a stored RiskPerIteration exists for
 * that risk and iteration, restores its action text and choice. Restoring a stored "occurred"
 * value therefore also reveals the field, through the Yes button's change listener.
 */
package br.alrorio.spider.acq.util.misc;

import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Risk;
import br.alrorio.spider.acq.jpa.entities.RiskPerIteration;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;

import javax.swing.JPanel;

public class jPRiskUtil extends javax.swing.JPanel {


    public jPRiskUtil() {
        initComponents();

        // The group makes the two buttons exclusive; it can only be filled after initComponents,
        // which creates them.
        bGroup.add(jRBYes);
        bGroup.add(jRBNo);
        
        // Hidden until Yes is selected, so a new panel shows only the labels and the two buttons.
        jTextField1.setVisible(false);
    }

    /**
     * Returns this same panel and clears nothing first; with no stored record a fresh panel keeps
     * no button selected and the field hidden.
     */
    public JPanel getRiskPanel(Risk risk, Iteration iteration){
        jLRisk.setText(risk.getRisk());
        // The risk id becomes the component name, e.g. id 7 gives "7", so the panel can be matched
        // to its risk through getName.
        this.setName(risk.getIdRisk() + "");
        // Verifica o objeto retornado e o plota no painel correspondente
        if (!DatabaseGeneration.getInstance().getObjectByRiskAndIteration(RiskPerIteration.class, risk, iteration).isEmpty()){
            // Only the first matching record is used; the lookup runs again here to fetch it.
            RiskPerIteration riskPerIteration = 
                    (RiskPerIteration) DatabaseGeneration.getInstance().getObjectByRiskAndIteration(RiskPerIteration.class, risk, iteration).get(0);
            jTextField1.setText(riskPerIteration.getAction());
            if (riskPerIteration.getOccur()) {
                jRBYes.setSelected(true);
            } else {
                jRBNo.setSelected(true);
            }
        }
        return this;
    }
    

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        bGroup = new javax.swing.ButtonGroup();
        jLRisk = new javax.swing.JLabel();
        jRBYes = new javax.swing.JRadioButton();
        jRBNo = new javax.swing.JRadioButton();
        jTextField1 = new javax.swing.JTextField();
        jSeparator1 = new javax.swing.JSeparator();
        jLRisk1 = new javax.swing.JLabel();

        jLRisk.setText("Risco:");

        jRBYes.setText("Sim");
        // Only Yes needs a listener: choosing No makes the group deselect Yes, and that change
        // event hides the field.
        jRBYes.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jRBYesStateChanged(evt);
            }
        });

        jRBNo.setText("Não");

        jTextField1.setText("Ação Tomada");
        jTextField1.setPreferredSize(new java.awt.Dimension(99, 30));

        jLRisk1.setText("Ocorreu:");

        // The action field and separator span the full width and grow with it, while the flexible
        // gap (preferred 358 pixels) pushes "Ocorreu:" and both buttons to the right edge.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jTextField1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 566, Short.MAX_VALUE)
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 566, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .add(jLRisk)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 358, Short.MAX_VALUE)
                .add(jLRisk1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jRBYes)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jRBNo))
        );
        // Labels and buttons share one baseline row, the field follows with no gap, then 3 pixels
        // before a separator fixed at 10 pixels high.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLRisk)
                    .add(jRBNo)
                    .add(jRBYes)
                    .add(jLRisk1))
                .add(0, 0, 0)
                .add(jTextField1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A ChangeListener fires on any model change such as rollover or press, not only selection, so
     * the handler reads isSelected each time.
     */
    private void jRBYesStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jRBYesStateChanged
        if(jRBYes.isSelected()){
            jTextField1.setVisible(true);
        }else{
            jTextField1.setVisible(false);
        }
    }//GEN-LAST:event_jRBYesStateChanged


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup bGroup;
    private javax.swing.JLabel jLRisk;
    private javax.swing.JLabel jLRisk1;
    private javax.swing.JRadioButton jRBNo;
    private javax.swing.JRadioButton jRBYes;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextField jTextField1;
    // End of variables declaration//GEN-END:variables

}
