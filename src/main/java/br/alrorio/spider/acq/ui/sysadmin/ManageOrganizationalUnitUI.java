/*
 * Form panel that edits one organizational unit, taking the first stored OrganizationalUnit as the
 * record. The constructor copies that record into the fields when one exists, and saving either
 * creates it or updates it. Each save writes to the external Spider-MPlan database first, using
 * the URL form of the unit name, and touches the local database only when that call succeeds.
 * After a local write, it logs the action under the session user's email and refreshes a label
 * owned by the caller. The power-level controls are visible only while the type is "Empresa
 * Pública".
 */
package br.alrorio.spider.acq.ui.sysadmin;

import br.alrorio.spider.acq.jpa.entities.OrganizationalUnit;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.jpa.util.MPlan_DatabaseConnection;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Class responsible of user interface to manage the {@link OrganizationalUnit} entity.
 */
public class ManageOrganizationalUnitUI extends JPanel{
    /**
     * Label owned by the caller; each successful save rewrites it to show the stored unit's name.
     */
    private JLabel label;
    /**
     * Session user; its email is written to the log on each successful save.
     */
    private User user;
    /**
     * The record being edited. It is null until the constructor loads one or a save inserts one,
     * and it is the object every update changes.
     */
    private OrganizationalUnit organizationalUnit;
    
    /**
     * Builds the form and, when at least one unit is stored, preloads it so that saves update it.
     * When none is stored, the fields keep their defaults (empty text and the first item of each
     * combo) and the first save inserts.
     */
    public ManageOrganizationalUnitUI(JLabel label, User user){
        initComponents();
        this.user = user;
        this.label = label;
        // Hidden at start because the type combo's default item is Empresa Privada.
        jLabel4.setVisible(false);
        jCBLevel.setVisible(false);
        //se já existe um cadastro de unidade organizacional
        if (!DatabaseGeneration.getInstance().getAllObject(OrganizationalUnit.class).isEmpty()){
           // Only the first stored unit is loaded; getAllObject is queried a second time here to
           // fetch it.
           organizationalUnit = (OrganizationalUnit) DatabaseGeneration.getInstance().getAllObject(OrganizationalUnit.class).get(0);
           jTFOrganizationalUnit.setText(organizationalUnit.getName());
           jTFOwner.setText(organizationalUnit.getOwner());
           jFTFCnpj.setText(organizationalUnit.getCnpj());
           jTFSector.setText(organizationalUnit.getSector());
           jCBSize.setSelectedItem(organizationalUnit.getSize());
           // Selecting the stored type fires the combo's action listener, which shows or hides the
           // power-level controls to match it.
           jCBType.setSelectedItem(organizationalUnit.getType());
           // The level is restored even when the type keeps it hidden, so a later save sends back
           // whatever level the combo then holds.
           jCBLevel.setSelectedItem(organizationalUnit.getLevel());
        }
    }
      
    /**
     * Builds the widgets and their GroupLayout. The only listeners attached are those on the save
     * button and the type combo.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jTFOrganizationalUnit = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jTFOwner = new javax.swing.JTextField();
        jSeparator1 = new javax.swing.JSeparator();
        jBSave = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jCBLevel = new javax.swing.JComboBox();
        jLabel5 = new javax.swing.JLabel();
        jCBType = new javax.swing.JComboBox();
        jCBSize = new javax.swing.JComboBox();
        jLabel6 = new javax.swing.JLabel();
        jTFSector = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        // The CNPJ field is a JFormattedTextField built from SupportFunctions.cnpjMask(), so its
        // text passes through that formatter; the save handler stores getText() as displayed.
        jFTFCnpj = new javax.swing.JFormattedTextField(SupportFunctions.cnpjMask());

        jLabel1.setText("Unidade Organizacional:");

        // The preferred width of 14 is replaced by the layout, which gives this field a preferred
        // width of 688 and lets it grow; only the height of 30 takes effect.
        jTFOrganizationalUnit.setPreferredSize(new java.awt.Dimension(14, 30));

        jLabel2.setText("Responsável:");

        jTFOwner.setPreferredSize(new java.awt.Dimension(14, 30));

        jBSave.setBackground(new java.awt.Color(255, 255, 255));
        jBSave.setIcon(new IconsCollection().saveIcon());
        jBSave.setText("Salvar");
        // The 137 by 29 size is used as-is, because the layout adds this button at PREFERRED_SIZE
        // in both directions.
        jBSave.setPreferredSize(new java.awt.Dimension(137, 29));
        jBSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBSaveActionPerformed(evt);
            }
        });

        jLabel3.setText("CNPJ:");

        jLabel4.setText("Esfera do Poder:");

        // The four power levels. The selected string is saved as the unit's level whether or not
        // the combo is visible.
        jCBLevel.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Federal", "Estadual", "Distrital", "Municipal" }));
        jCBLevel.setPreferredSize(new java.awt.Dimension(145, 30));

        jLabel5.setText("Tipo da Organização:");

        // jCBTypeActionPerformed compares against these exact strings, so renaming either item
        // here stops the power-level controls from showing and hiding.
        jCBType.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Empresa Privada", "Empresa Pública" }));
        jCBType.setPreferredSize(new java.awt.Dimension(158, 30));
        jCBType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBTypeActionPerformed(evt);
            }
        });

        // Size options; the selected string is stored verbatim as the unit's size.
        jCBSize.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Grande Porte", "Médio Porte", "Pequeno Porte" }));
        jCBSize.setPreferredSize(new java.awt.Dimension(145, 30));

        jLabel6.setText("Tamanho da Organização:");

        jTFSector.setPreferredSize(new java.awt.Dimension(14, 30));

        jLabel7.setText("Setor Comercial:");

        jFTFCnpj.setPreferredSize(new java.awt.Dimension(14, 30));

        // Horizontal layout: the separator spans the full width and Salvar is right-aligned. Each
        // label and field sits in its own row starting 10 px in, and the text fields prefer 688
        // px.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Size and type share one row. The size combo prefers 334 px followed by an 11 px gap, and
        // the type combo prefers 346 px to its right. The fixed trailing gaps after labels 4, 5
        // and 6 keep those labels from taking the full row width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 718, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jBSave, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                        .add(layout.createSequentialGroup()
                                .add(10, 10, 10)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(layout.createSequentialGroup()
                                                .add(jCBLevel, 0, 691, Short.MAX_VALUE)
                                                .addContainerGap())
                                                .add(layout.createSequentialGroup()
                                                        .add(jLabel7)
                                                        .addContainerGap())
                                                        .add(layout.createSequentialGroup()
                                                                .add(jLabel2)
                                                                .addContainerGap())
                                                                .add(layout.createSequentialGroup()
                                                                        .add(jLabel3)
                                                                        .addContainerGap())
                                                                        .add(layout.createSequentialGroup()
                                                                                .add(jLabel1)
                                                                                .addContainerGap())
                                                                                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                                                                                        .add(jTFOrganizationalUnit, GroupLayout.DEFAULT_SIZE, 688, Short.MAX_VALUE)
                                                                                        .addContainerGap())
                                                                                        .add(layout.createSequentialGroup()
                                                                                                .add(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                                .add(607, 607, 607))
                                                                                                .add(layout.createSequentialGroup()
                                                                                                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                                                                .add(layout.createSequentialGroup()
                                                                                                                        .add(jCBSize, 0, 334, Short.MAX_VALUE)
                                                                                                                        .add(11, 11, 11))
                                                                                                                        .add(layout.createSequentialGroup()
                                                                                                                                .add(jLabel6, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                                                                                                                .add(182, 182, 182)))
                                                                                                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                                                                                        .add(layout.createSequentialGroup()
                                                                                                                                                .add(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                                                                                .add(230, 230, 230))
                                                                                                                                                .add(layout.createSequentialGroup()
                                                                                                                                                        .add(jCBType, 0, 346, Short.MAX_VALUE)
                                                                                                                                                        .addContainerGap())))
                                                                                                                                                        .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                                                                                                                                                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                                                                                                                                        .add(GroupLayout.LEADING, jFTFCnpj, GroupLayout.DEFAULT_SIZE, 688, Short.MAX_VALUE)
                                                                                                                                                                        .add(GroupLayout.LEADING, jTFSector, GroupLayout.DEFAULT_SIZE, 688, Short.MAX_VALUE)
                                                                                                                                                                        .add(GroupLayout.LEADING, jTFOwner, GroupLayout.DEFAULT_SIZE, 688, Short.MAX_VALUE))
                                                                                                                                                                        .addContainerGap())))
        );
        // Vertical order from top to bottom is unit name, CNPJ, owner and sector, then the type
        // and size labels and combos on shared baselines, then the power level. A gap that prefers
        // 78 px and can grow pushes the separator and Salvar to the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jTFOrganizationalUnit, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(jLabel3)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jFTFCnpj, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .add(20, 20, 20)
                        .add(jLabel2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jTFOwner, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .add(21, 21, 21)
                        .add(jLabel7)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jTFSector, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .add(22, 22, 22)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel5)
                                .add(jLabel6))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jCBType, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .add(jCBSize, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                                        .add(18, 18, 18)
                                        .add(jLabel4)
                                        .add(5, 5, 5)
                                        .add(jCBLevel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED, 78, Short.MAX_VALUE)
                                        .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jBSave, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
        );
    }                        

    /**
     * Does nothing unless SupportFunctions.isFormFilled accepts this panel. The branch depends on
     * whether any OrganizationalUnit is stored. With none, a new record is built from the fields
     * and inserted; otherwise the loaded record in the organizationalUnit field is changed and
     * updated. In both branches MPlan is called first, and a failure there shows an error and
     * skips the local write and the log.
     */
    private void jBSaveActionPerformed(java.awt.event.ActionEvent evt) {                                       
        if (SupportFunctions.isFormFilled(this)){
            //se ainda não existe cadastrada nenhuma unidade organizacional
            if (DatabaseGeneration.getInstance().getAllObject(OrganizationalUnit.class).isEmpty()){                
                // This local variable shadows the field; it is copied into the field only after
                // MPlan accepts it.
                OrganizationalUnit organizationalUnit = new OrganizationalUnit();
                organizationalUnit.setName(jTFOrganizationalUnit.getText());
                organizationalUnit.setOwner(jTFOwner.getText());
                organizationalUnit.setCnpj(jFTFCnpj.getText());
                organizationalUnit.setSector(jTFSector.getText());
                organizationalUnit.setSize(jCBSize.getSelectedItem().toString());
                organizationalUnit.setType(jCBType.getSelectedItem().toString());
                // The level is read even when its controls are hidden, so a private company still
                // stores the combo's current item, which is Federal unless changed.
                organizationalUnit.setLevel(jCBLevel.getSelectedItem().toString());
                //insere somente se houver sucesso na inserção no banco de dados externo (MPlan)
                if (MPlan_DatabaseConnection.insertOrg(SupportFunctions.urlString(organizationalUnit.getName()))){
                    // The local insert runs only after MPlan accepted the name, and the log entry
                    // records the action "Cadastrou" with the unit's toString text.
                    DatabaseGeneration.getInstance().insert(organizationalUnit);
                    RegisterLog.registerLog(user.getEmail(), "Gerenciar Unidade Organizacional", "Cadastrou", organizationalUnit.toString(organizationalUnit));
                    // From now on the field is set, so the next save takes the update branch with
                    // this same object.
                    this.organizationalUnit = organizationalUnit;
                    // The label is read back from the first stored unit rather than taken from the
                    // object in hand.
                    label.setText("Unidade Organizacional: " + ((OrganizationalUnit) (DatabaseGeneration.getInstance().getAllObject(OrganizationalUnit.class).get(0))).getName());
                }
                else //se não for sucesso a inserção
                    JOptionPane.showMessageDialog(null, "Não foi possível completar a operação!\nVerifique as configurações da ferramenta Spider-MPlan", "Erro", JOptionPane.ERROR_MESSAGE);
            }
            else
            { //se a unidade organizacional já existe
               // The old name is kept before the fields overwrite it, because MPlan receives it as
               // the second argument after the new name. Renaming A to B calls
               // updateOrg(urlString(B), urlString(A)).
               String oldName = organizationalUnit.getName();
               organizationalUnit.setName(jTFOrganizationalUnit.getText());
               organizationalUnit.setOwner(jTFOwner.getText());
               organizationalUnit.setCnpj(jFTFCnpj.getText());
               organizationalUnit.setSector(jTFSector.getText());
               organizationalUnit.setSize(jCBSize.getSelectedItem().toString());
               organizationalUnit.setType(jCBType.getSelectedItem().toString());
               // The field values are copied into the object before MPlan is called; if MPlan
               // fails, the local database is not updated.
               organizationalUnit.setLevel(jCBLevel.getSelectedItem().toString());
               //atualiza somente se houver sucesso na atualização no banco de dados externo (MPlan)
               if (MPlan_DatabaseConnection.updateOrg(SupportFunctions.urlString(organizationalUnit.getName()), SupportFunctions.urlString(oldName))){
                    // The local update and the "Alterou" log entry happen only after MPlan
                    // succeeds.
                    DatabaseGeneration.getInstance().update(organizationalUnit);
                    RegisterLog.registerLog(user.getEmail(), "Gerenciar Unidade Organizacional", "Alterou", organizationalUnit.toString(organizationalUnit));
                    label.setText("Unidade Organizacional: " + ((OrganizationalUnit) (DatabaseGeneration.getInstance().getAllObject(OrganizationalUnit.class).get(0))).getName());
               }
               else //se não for sucesso a atualização
                     JOptionPane.showMessageDialog(null, "Não foi possível completar a operação!\nVerifique as configurações da ferramenta Spider-MPlan", "Erro", JOptionPane.ERROR_MESSAGE);
            }
        }
    }                                     

    /**
     * Shows the power-level label and combo for Empresa Pública and hides them for Empresa
     * Privada; any other value leaves them as they were. Hiding does not clear the selected level.
     */
    private void jCBTypeActionPerformed(java.awt.event.ActionEvent evt) {                                        
        //se empresa privada então não de deve usar o atributo Esfera do Poder (Estadual,Federal,...)
        if (jCBType.getSelectedItem().toString().equals("Empresa Privada")){
           jLabel4.setVisible(false);
           jCBLevel.setVisible(false);
        }
        //é empresa pública, então permite preencher ou alterar um valor para o atributo Esfera do Poder
        if (jCBType.getSelectedItem().toString().equals("Empresa Pública")){
           jLabel4.setVisible(true);
           jCBLevel.setVisible(true);
        }
    }                                       
                 
    // Variables declaration - do not modify                     
    private javax.swing.JButton jBSave;
    /**
     * Power-level combo, visible only for public organizations but saved in every case.
     */
    private javax.swing.JComboBox jCBLevel;
    private javax.swing.JComboBox jCBSize;
    private javax.swing.JComboBox jCBType;
    /**
     * Formatted CNPJ field; its displayed text is what gets stored.
     */
    private javax.swing.JFormattedTextField jFTFCnpj;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    /**
     * Label of the power-level combo, shown and hidden together with it.
     */
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JSeparator jSeparator1;
    /**
     * Unit name field; the URL form of its text is what is sent to MPlan.
     */
    private javax.swing.JTextField jTFOrganizationalUnit;
    private javax.swing.JTextField jTFOwner;
    private javax.swing.JTextField jTFSector;
    // End of variables declaration                   
}
