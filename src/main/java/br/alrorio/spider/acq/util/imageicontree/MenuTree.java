/*
 * Builds the Swing menu tree for the acquisition system and draws its nodes with icons. Option
 * labels sit in five arrays, one per top-level step, and getFilledMenuTreeModelByProfile keeps
 * only the labels that appear among the names of the user's profile functions; iteration nodes for
 * monitoring and acceptance are filtered the same way when requested. The renderer picks each icon
 * by comparing node text with these same labels and with a "(Concluído)" marker, so node text is
 * the shared key between building and drawing. searchTree finds nodes by text prefix, and
 * getModeloMenuCheckTree lays out every option, unchecked, for a checkbox tree.
 */
package br.alrorio.spider.acq.util.imageicontree;

import br.alrorio.spider.acq.jpa.entities.Function;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.util.checkboxtree.CheckBoxNode;
import br.alrorio.spider.acq.util.checkboxtree.NamedVector;
import br.alrorio.spider.acq.util.misc.IconsCollection;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;

/*
 * Classe do menu de opções para o sistema
 */

public class MenuTree extends DefaultTreeCellRenderer implements TreeCellRenderer {

    //Top level nodes
    public static final String SYSTEM_ADMIN = "Administração do Sistema";
    public static final String ORGANIZATIONAL_UNIT = "Gerenciar Unidade Organizacional";
    public static final String PROJECTS_ACQ = "Gerenciar Projetos de Aquisição";
    public static final String SUPPLIERS = "Gerenciar Fornecedores";
    public static final String PROFILES = "Gerenciar Perfis de Acesso";
    public static final String USERS = "Gerenciar Usuários";
    /**
     * Array order becomes child order in both the filtered menu and the checkbox template; each
     * label must equal a Function name exactly, since filtering uses exact string matches.
     */
    public static String[] systemAdminOptions = {ORGANIZATIONAL_UNIT, PROJECTS_ACQ, SUPPLIERS, PROFILES, USERS};
    public static final String PLAN_ACQ = "Preparar Aquisição"; //Prepare acquisition
    public static final String NEEDS = "Estabelecer Necessidades e Resultados Pretendidos";
    public static final String STAKEHOLDERS = "Definir Interessados no Projeto";
    public static final String DEFINE_REQUIREMENTS = "Definir e Priorizar os Requisitos";
    public static final String REVISE_REQUIREMENTS = "Revisar os Requisitos";
    public static final String TECHNICAL_VIABILITY = "Realizar Análise de Viabilidade Técnica";
    public static final String STRATEGY = "Desenvolver Estratégia de Aquisição";
    public static final String SCHEDULE = "Definir Cronograma da Aquisição";
    public static final String MEASURE = "Estabelecer Plano de Medição";
    public static final String CRITERION_SSC = "Definir Critérios para Aceitação do S&SC";
    public static final String CRITERION_SUPPLIERS = "Definir Critérios para Seleção do Fornecedor";
    public static final String DEVELOP_PLAN_ACQ = "Elaborar Plano da Aquisição";
    public static final String ESTABLISH_PACKAGE = "Estabelecer Pacote de Solicitação";
    public static final String IDENTIFY_SUPPLIERS = "Identificar Potenciais Fornecedores";
    public static final String DISTRIBUTE_DOCUMENTATION = "Distribuir Documentação da Aquisição";
    /**
     * Fourteen preparation tasks; the renderer also loops over this array to give each matching
     * node the task icon.
     */
    public static String[] planAcqOptions = {NEEDS, STAKEHOLDERS, DEFINE_REQUIREMENTS, REVISE_REQUIREMENTS, TECHNICAL_VIABILITY,
            STRATEGY, SCHEDULE, MEASURE, CRITERION_SSC, CRITERION_SUPPLIERS, DEVELOP_PLAN_ACQ, ESTABLISH_PACKAGE,
            IDENTIFY_SUPPLIERS, DISTRIBUTE_DOCUMENTATION};
    public static final String SELECT_SUPPLIER = "Selecionar Fornecedor"; //Select supplier
    public static final String RECEIVE_PROPOSAL = "Receber Propostas";
    public static final String DO_TECH_VIABILITY = "Emitir Parecer Técnico";
    public static final String DO_OP_VIABILITY = "Emitir Parecer Operacional";
    public static final String SELECT_IDENTIFIED_SUPPLIER = "Selecionar o Fornecedor";
    public static final String PREPARE_CONTRACT = "Preparar e Negociar um Contrato";
    public static final String TECH_CONSIDERATION = "Emitir Considerações Técnicas Sobre os Termos";
    public static final String LAW_CONSIDETATION = "Emitir Considerações Jurídicas Sobre os Termos";
    public static final String GRANT_UNDERSTANDING = "Garantir o Bom Entendimento dos Termos";
    public static final String EMIT_CONTRACT = "Emitir o Contrato";
    /**
     * Supplier-selection tasks, filtered and rendered the same way as the preparation tasks.
     */
    public static String[] slctSupOptions = {RECEIVE_PROPOSAL, DO_TECH_VIABILITY, DO_OP_VIABILITY, SELECT_IDENTIFIED_SUPPLIER, PREPARE_CONTRACT,
            TECH_CONSIDERATION, LAW_CONSIDETATION, GRANT_UNDERSTANDING, EMIT_CONTRACT};
    public static final String MONITOR_ACQ = "Monitorar Aquisição"; //Monitor acquisition
    public static final String INSERT_PLAN = "Desenvolver Plano de Inserção";
    public static final String KICKOFF_MEET = "Realizar Reunião Inicial";
    public static final String COM_CHANNEL = "Estabelecer Canal de Comunicação";
    public static final String MANAGER_INTERFACE = "Selecionar e Gerenciar Interfaces do S&SC";
    public static final String TECH_PROGRESS = "Trocar Informações Sobre Progresso Técnico";
    public static final String SUPPLIER_PERFORMANCE = "Revisar o Desempenho do Fornecedor";
    public static final String REVIEW_TERMS = "Revisar os Termos Contratuais";
    public static final String CHANGE_REQUEST = "Acordar Alterações";
    public static final String FOLLOW_PROBLEMS = "Acompanhar Problemas";
    public static final String MONITOR_SUPPLIER_PROCESSES = "Monitorar os Processos do Fornecedor";
    public static final String MAKE_DECISION = "Realizar Tomada de Decisão";
    /**
     * CLOSE_PROJECT is in none of the option arrays; the menu attaches it directly under the root,
     * while the checkbox template appends it to the monitoring group.
     */
    public static final String CLOSE_PROJECT = "Encerrar Projeto";
    /**
     * Used for the children of each monitoring iteration node rather than for a fixed group in the
     * profile menu.
     */
    public static String[] monAcqOptions = {INSERT_PLAN, KICKOFF_MEET, COM_CHANNEL, MANAGER_INTERFACE, TECH_PROGRESS,
            SUPPLIER_PERFORMANCE, REVIEW_TERMS, CHANGE_REQUEST, FOLLOW_PROBLEMS, MONITOR_SUPPLIER_PROCESSES, MAKE_DECISION};
    public static final String CLIENT_ACCEPT = "Aceitação pelo Cliente"; //Customer acceptance
    public static final String REVISE_ACCEPT_PLAN = "Revisar Plano de Testes";
    public static final String ASSESS_SSC_DELIVERED = "Avaliar o S&SC Entregue";
    public static final String MEET_CONTRACT_REQUIREMENTS = "Manter Conformidade com o Contrato";
    public static final String ACCEPT_SSC = "Aceitar o S&SC";
    public static final String SUPPLIER_INVOICES = "Gerar Faturas do Fornecedor";
    /**
     * Used for the children of each acceptance iteration node, the same way monAcqOptions is used
     * for monitoring.
     */
    public static String[] acceptOptions = {REVISE_ACCEPT_PLAN, ASSESS_SSC_DELIVERED, MEET_CONTRACT_REQUIREMENTS, ACCEPT_SSC, SUPPLIER_INVOICES};

    /**
     * Static method to make a new node of monitor iteration
     *
     * @param iteration iteration label appended to the node name
     * @param user the user whose profile functions select the child nodes
     * @return a new node called "Iteração " followed by the iteration label
     */
    public static DefaultMutableTreeNode getNewMonitorIterationNode(String iteration, User user) {
        // Function names are read again on every call, so a node built after a profile change
        // reflects the new functions. For example, iteration "2" yields "Iteração 2", which the
        // renderer recognises by the word "Iteração".
        ArrayList<String> functions = getFunctionsList(user); // Catch the user functions
        DefaultMutableTreeNode node = new DefaultMutableTreeNode("Iteração " + iteration);
        for (int i = 0; i < monAcqOptions.length; i++) {
            if (functions.contains(monAcqOptions[i])) {
                node.add(new DefaultMutableTreeNode(monAcqOptions[i]));
            }
        }
        return node;
    }

    /**
     * Same as the monitoring builder but filters acceptOptions; the shared "Iteração " prefix
     * means the renderer gives both kinds the iteration icon, and only the parent distinguishes
     * them.
     */
    public static DefaultMutableTreeNode getNewAcceptIterationNode(String iteration, User user) {
        ArrayList<String> functions = getFunctionsList(user); // Catch the user functions
        DefaultMutableTreeNode node = new DefaultMutableTreeNode("Iteração " + iteration);
        for (int i = 0; i < acceptOptions.length; i++) {
            if (functions.contains(acceptOptions[i])) {
                node.add(new DefaultMutableTreeNode(acceptOptions[i]));
            }
        }
        return node;
    }

    /**
     * Static method to return a tree model based on the user's profile
     *
     * @param user the user whose profile functions select the menu nodes
     * @return tree model for the user
     */
    public static DefaultTreeModel getFilledMenuTreeModelByProfile(User user) {

        // A null user or a user without a profile fails here with a NullPointerException before
        // any node is built.
        ArrayList<String> functions = getFunctionsList(user);

        //The root node of the menu
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("root");
        //The base nodes
        DefaultMutableTreeNode sysAdminNode = new DefaultMutableTreeNode(SYSTEM_ADMIN);
        DefaultMutableTreeNode planAcqNode = new DefaultMutableTreeNode(PLAN_ACQ);
        DefaultMutableTreeNode selectSupplierNode = new DefaultMutableTreeNode(SELECT_SUPPLIER);
        // The monitoring and acceptance headings get no children in this method, unlike the first
        // three groups.
        DefaultMutableTreeNode monitorAcqNode = new DefaultMutableTreeNode(MONITOR_ACQ);
        DefaultMutableTreeNode clientAcceptNode = new DefaultMutableTreeNode(CLIENT_ACCEPT);

        //System admin nodes - System admin options
        for (int i = 0; i < systemAdminOptions.length; i++) {
            //If the user's profile has this function
            if (functions.contains(systemAdminOptions[i])) {
                sysAdminNode.add(new DefaultMutableTreeNode(systemAdminOptions[i]));
            }
        }

        //Plan aquisition nodes
        for (int i = 0; i < planAcqOptions.length; i++) {
            if (functions.contains(planAcqOptions[i])) {
                planAcqNode.add(new DefaultMutableTreeNode(planAcqOptions[i]));
            }
        }
        //Select supplier nodes

        for (int i = 0; i < slctSupOptions.length; i++) {
            if (functions.contains(slctSupOptions[i])) {
                selectSupplierNode.add(new DefaultMutableTreeNode(slctSupOptions[i]));
            }
        }

        //Attach the base nodes to the root
        rootNode.add(sysAdminNode);
        rootNode.add(planAcqNode);
        rootNode.add(selectSupplierNode);
        rootNode.add(monitorAcqNode);
        rootNode.add(clientAcceptNode);
        // Close project is checked separately and placed last, directly under the root rather than
        // inside a group.
        if (functions.contains(CLOSE_PROJECT)) {
            rootNode.add(new DefaultMutableTreeNode(CLOSE_PROJECT));
        }

        //Make a model
        return new DefaultTreeModel(rootNode);
    }

    /**
     * Collects the profile's function names in their given order; duplicates are kept, which is
     * harmless because callers only test membership.
     */
    private static ArrayList<String> getFunctionsList(User user) {
        //Get the functions of the user profile
        ArrayList<String> functions = new ArrayList<>();
        for (Function f : user.getProfile().getFunctions()) {
            functions.add(f.getName());
        }
        return functions;
    }

    /**
     * Chooses an icon from the node's text. The checks below are independent ifs rather than
     * else-ifs, so when several match, the last matching setIcon wins.
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

        // The superclass call sets the text, colours and default icon; every setIcon below
        // replaces only the icon it picked.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // Assumes every node in the tree is a DefaultMutableTreeNode; any other node type makes
        // this cast throw ClassCastException.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

        // The admin labels use exact equality, so they never match text with a completion marker
        // appended.
        if (node.toString().equals(SYSTEM_ADMIN)) {
            setIcon(new IconsCollection().sysAdminIcon());
        }
        if (node.toString().equals(ORGANIZATIONAL_UNIT)) {
            setIcon(new IconsCollection().orgUnitIcon());
        }
        if (node.toString().equals(PROJECTS_ACQ)) {
            setIcon(new IconsCollection().projectIcon());
        }
        if (node.toString().equals(SUPPLIERS)) {
            setIcon(new IconsCollection().supplierIcon());
        }
        if (node.toString().equals(PROFILES)) {
            setIcon(new IconsCollection().profileIcon());
        }
        if (node.toString().equals(USERS)) {
            setIcon(new IconsCollection().userIcon());
        }
        //================================================
        if (node.toString().contains(PLAN_ACQ)) {
            setIcon(new IconsCollection().packageIcon());
            if (node.toString().contains("(Concluído)")) {
                setIcon(new IconsCollection().packageOkIcon());
            }
        }
        //================================================
        if (node.toString().contains(SELECT_SUPPLIER)) {
            setIcon(new IconsCollection().packageIcon());
            if (node.toString().contains("(Concluído)")) {
                setIcon(new IconsCollection().packageOkIcon());
            }
        }
        //================================================
        if (node.toString().equals(MONITOR_ACQ)) {
            setIcon(new IconsCollection().packageIcon());
        }
        // Any text containing "Iteração" gets the iteration icon, whether it comes from the
        // monitoring or the acceptance builder.
        if (node.toString().contains("Iteração")) {
            setIcon(new IconsCollection().iterationIcon());
            if (node.toString().contains("(Concluído)")) {
                setIcon(new IconsCollection().iterationOkIcon());
            }
        }
        //================================================
        if (node.toString().equals(CLIENT_ACCEPT)) {
            setIcon(new IconsCollection().packageIcon());
        }
        // Exact matches only: a plain task label gets the task icon, while the same label with a
        // marker is handled by the completed check further down.
        for (int i = 0; i < planAcqOptions.length; i++) {
            if (node.toString().equals(planAcqOptions[i])) {
                setIcon(new IconsCollection().taskIcon());
            }
        }
        for (int i = 0; i < slctSupOptions.length; i++) {
            if (node.toString().equals(slctSupOptions[i])) {
                setIcon(new IconsCollection().taskIcon());
            }
        }
        for (int i = 0; i < monAcqOptions.length; i++) {
            if (node.toString().equals(monAcqOptions[i])) {
                setIcon(new IconsCollection().taskIcon());
            }
        }
        for (int i = 0; i < acceptOptions.length; i++) {
            if (node.toString().equals(acceptOptions[i])) {
                setIcon(new IconsCollection().taskIcon());
            }
        }
        if (node.toString().equals(CLOSE_PROJECT)) {
            setIcon(new IconsCollection().taskIcon());
        }
        // Completed tasks, such as "Receber Propostas (Concluído)", match no exact label above, so
        // they reach this check; nodes starting with the two group labels or containing "Iteração"
        // are excluded so they keep the completed icons chosen earlier.
        if (node.toString().endsWith("(Concluído)") && (!node.toString().startsWith(PLAN_ACQ))
                && (!node.toString().startsWith(SELECT_SUPPLIER))
                && (!node.toString().contains("Iteração"))) {
            setIcon(new IconsCollection().taskOkIcon());
        }
        // The renderer returns itself, so one component is reconfigured and reused for every cell.
        return this;
    }

    /**
     * Static method to catch a node based on a string name
     *
     * @param nodeStr the string name
     * @param root the root of the tree
     * @return a tree node
     */
    public static DefaultMutableTreeNode searchTree(String nodeStr, DefaultMutableTreeNode root) {
        //Initiate the node in null
        DefaultMutableTreeNode node = null;
        //Iterate among all nodes
        Enumeration e = root.breadthFirstEnumeration();
        // Breadth-first order checks the root first and then shallower nodes before deeper ones,
        // so the shallowest match is returned. Matching is a case-insensitive prefix test:
        // searching "Iteração 1" returns whichever of "Iteração 1" or "Iteração 10" comes first in
        // that order.
        while (e.hasMoreElements()) {
            //Get a node
            node = (DefaultMutableTreeNode) e.nextElement();
            //Verify if the node name starts with the string, ignoring case
            if (node.getUserObject().toString().toUpperCase().startsWith(nodeStr.toUpperCase())) {
                return node;
            }
        }
        //No matching node
        return null;
    }

    /**
     * Builds the checkbox-tree template with every option unchecked, grouped under the same five
     * headings as the menu; unlike the profile menu, nothing is filtered, so all options appear.
     */
    public static NamedVector getModeloMenuCheckTree() {

        //The base nodes
        CheckBoxNode adminOptions[] = new CheckBoxNode[systemAdminOptions.length];
        for (int i = 0; i < systemAdminOptions.length; i++) {
            adminOptions[i] = new CheckBoxNode(systemAdminOptions[i], false);
        }
        CheckBoxNode prepareOptions[] = new CheckBoxNode[planAcqOptions.length];
        for (int i = 0; i < planAcqOptions.length; i++) {
            prepareOptions[i] = new CheckBoxNode(planAcqOptions[i], false);
        }
        CheckBoxNode selectOptions[] = new CheckBoxNode[slctSupOptions.length];
        for (int i = 0; i < slctSupOptions.length; i++) {
            selectOptions[i] = new CheckBoxNode(slctSupOptions[i], false);
        }
        // One extra slot holds the close-project option at the end: with 11 monitoring options the
        // array has 12 entries, and index 11 receives CLOSE_PROJECT.
        CheckBoxNode monOptions[] = new CheckBoxNode[monAcqOptions.length + 1];
        for (int i = 0; i < monAcqOptions.length; i++) {
            monOptions[i] = new CheckBoxNode(monAcqOptions[i], false);
        }
        monOptions[monAcqOptions.length] = new CheckBoxNode(CLOSE_PROJECT, false);

        CheckBoxNode acptOptions[] = new CheckBoxNode[acceptOptions.length];
        for (int i = 0; i < acceptOptions.length; i++) {
            acptOptions[i] = new CheckBoxNode(acceptOptions[i], false);
        }

        //Vector nodes
        NamedVector adminVector = new NamedVector(SYSTEM_ADMIN, adminOptions);
        NamedVector prepareVector = new NamedVector(PLAN_ACQ, prepareOptions);
        NamedVector selectVector = new NamedVector(SELECT_SUPPLIER, selectOptions);
        NamedVector monitorVector = new NamedVector(MONITOR_ACQ, monOptions);
        NamedVector acceptVector = new NamedVector(CLIENT_ACCEPT, acptOptions);

        // Group order matches the headings in the profile menu; close project is inside the
        // monitoring group here instead of at root level.
        Object rootNode[] = {adminVector, prepareVector, selectVector, monitorVector, acceptVector};
        NamedVector rootVector = new NamedVector("Root", rootNode);

        return rootVector;
    }
}
