/*
 * Presents an undecorated modal login dialog with a user field, a masked password field and
 * buttons to enter or quit. Pressing Enter in either field or clicking "Entrar" runs the same
 * handler, which looks the user up by the typed text and password. On success it disposes this
 * dialog and the given parent window, shows the main window and hands it the logged-in user.
 * Failed lookups and errors are reported in message dialogs and leave the login open, while "Sair"
 * ends the whole program.
 */
package br.alrorio.spider.acq.ui.common;

import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.IconsCollection;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.persistence.NoResultException;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class LoginUI extends JDialog {

    // Variables declaration - do not modify
    private JButton jBOff;
    private JButton jBOn;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPasswordField jPFPassword;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private JTextField jTFUser;
    /**
     * Used only as owner of the message dialogs and disposed after a successful login; it is not
     * passed to the JDialog constructor.
     */
    private Window parent;
    // End of variables declaration
    private MainUI main;
    /**
     * Hold the text of the latest attempt; both are rewritten on every attempt.
     */
    private String user;
    private String password;

    /**
     * The implicit super() leaves the dialog without an owner; modality comes from setModal alone.
     */
    public LoginUI(Window parent, MainUI main) {
        this.parent = parent;
        this.main = main;
        initComponents();
        
        // Masks each typed character with a bullet.
        jPFPassword.setEchoChar('\u2022');
        setModal(true);
        // pack() resizes the dialog to the layout's preferred size after initComponents set the
        // bounds, keeping the location computed there.
        pack();
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jTFUser = new JTextField();
        jLabel2 = new JLabel();
        jPFPassword = new JPasswordField();
        jSeparator1 = new JSeparator();
        jBOn = new JButton(new IconsCollection().onIcon());
        jBOff = new JButton(new IconsCollection().offIcon());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("");
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        setLocationByPlatform(true);
        setModal(true);
        setResizable(false);
        setUndecorated(true);

        jPanel1.setBorder(new SoftBevelBorder(BevelBorder.RAISED));

        jLabel1.setText("Usuário:");

        jTFUser.setPreferredSize(new java.awt.Dimension(14, 30));

        // Enter in the user field submits right away, without moving to the password field.
        jTFUser.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTFUserKeyPressed(evt);
            }
        });

        jLabel2.setText("Senha:");

        jPFPassword.setPreferredSize(new java.awt.Dimension(14, 30));
        jPFPassword.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jPFPasswordKeyPressed(evt);
            }
        });

        jBOn.setBackground(new Color(255, 255, 255));
        jBOn.setText("Entrar");
        jBOn.setPreferredSize(new Dimension(100, 29));
        jBOn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBOnActionPerformed(evt);
            }
        });
        jBOff.setBackground(new Color(255, 255, 255));
        jBOff.setText("Sair");
        jBOff.setPreferredSize(new Dimension(100, 29));
        jBOff.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBOffActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().add(20, 20, 20).add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING).add(jLabel2).add(jLabel1)).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPFPassword, javax.swing.GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE).add(jTFUser, javax.swing.GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE)).addContainerGap()).add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().add(10, 10, 10).add(jBOff, javax.swing.GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jBOn, javax.swing.GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE).add(19, 19, 19)).add(jSeparator1, javax.swing.GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(jTFUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel2).add(jPFPassword, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap(57, Short.MAX_VALUE)).add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().add(91, 91, 91).add(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jBOff, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).add(jBOn, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).add(14, 14, 14))));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the initial 231 by 155 box: on a 1280 by 800 screen its origin is (524, 322).
        setBounds((screenSize.width - 231) / 2, (screenSize.height - 155) / 2, 231, 155);
    }

    private void jBOffActionPerformed(ActionEvent evt) {
        // Terminates the JVM with status 0, closing every window, the main one included.
        System.exit(0);
    }

    private void jBOnActionPerformed(ActionEvent evt) {
        try {
            // Reset first because password is a field that would otherwise still hold the previous
            // attempt.
            password = "";
            user = jTFUser.getText();
            
            // Builds the password one character at a time; getPassword() returns a new array on
            // each call, so the array is fetched anew for the bound and for every character.
            for(int i = 0; i < jPFPassword.getPassword().length; i++)
                password += jPFPassword.getPassword()[i];
            
            // The typed user text is used as the e-mail; as the catch below shows, a failed match
            // is expected to surface as NoResultException.
            User sessionUser = DatabaseGeneration.getInstance().getUserByEmailAndPassword(user, password);
            // A found user whose profile reports isLogin() true is refused; a null result matches
            // neither branch, so nothing happens and no message appears.
            if (sessionUser != null && sessionUser.getProfile().isLogin()) {
                // The profile is marked "Perfil não pode iniciar o sistema": the dialog stays open.
                JOptionPane.showMessageDialog(parent, "O perfil de acesso deste usuário não pode iniciar o sistema.", "Erro", JOptionPane.ERROR_MESSAGE);
            } else if (sessionUser != null) {
                // On success this dialog is disposed, the main window shown and then given the
                // user, and only then the parent window disposed.
                this.dispose();
                main.setVisible(true);
                main.setUser(sessionUser);
                parent.dispose();
            }
        } catch (NoResultException ex) {
            JOptionPane.showMessageDialog(parent, "O usuário ou senha informados não estão corretos.", "Erro", JOptionPane.ERROR_MESSAGE);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(parent, "Não foi possível completar a operação!", "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The handler ignores its event argument, so null is passed.
     */
    private void jTFUserKeyPressed(KeyEvent evt) {
        if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            this.jBOnActionPerformed(null);
    }

    private void jPFPasswordKeyPressed(KeyEvent evt) {
        if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            this.jBOnActionPerformed(null);
    }
}
