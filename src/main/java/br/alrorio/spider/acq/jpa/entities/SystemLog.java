package br.alrorio.spider.acq.jpa.entities;

import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entidade que representa um registro de log das ações dos usuários.
 */
@Entity
@Table(name = "system_log")
public class SystemLog implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The id system log. */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id_system_log")
    private Integer idSystemLog;

    /**
     * The action: "Cadastrou", "Alterou" or "Excluiu".
     */
    @Column(name = "action")
    private String action;

    /**
     * The function: the task or screen where the action took place.
     */
    @Column(name = "function")
    private String function;

    /**
     * The object action: the dump of the object the action touched.
     */
    @Column(name = "object_action", columnDefinition = "LONGTEXT")
    private String objectAction;

    /**
     * The user: the e-mail of the acting user (text, not a link to User).
     */
    @Column(name = "user")
    private String user;

    /** The date action. */
    @Column(name = "date_action")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateAction;

    /**
     * Gets the id system log.
     *
     * @return the id system log
     */
    public Integer getIdSystemLog() {
        return idSystemLog;
    }

    /**
     * Sets the id system log.
     *
     * @param idSystemLog the new id system log
     */
    public void setIdSystemLog(Integer idSystemLog) {
        this.idSystemLog = idSystemLog;
    }

    /**
     * Gets the action.
     *
     * @return the action
     */
    public String getAction() {
        return action;
    }

    /**
     * Sets the action.
     *
     * @param action the new action
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Gets the function.
     *
     * @return the function
     */
    public String getFunction() {
        return function;
    }

    /**
     * Sets the function.
     *
     * @param function the new function
     */
    public void setFunction(String function) {
        this.function = function;
    }

    /**
     * Gets the object action.
     *
     * @return the object action
     */
    public String getObjectAction() {
        return objectAction;
    }

    /**
     * Sets the object action.
     *
     * @param objectAction the new object action
     */
    public void setObjectAction(String objectAction) {
        this.objectAction = objectAction;
    }

    /**
     * Gets the user.
     *
     * @return the user
     */
    public String getUser() {
        return user;
    }

    /**
     * Sets the user.
     *
     * @param user the new user
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Gets the date action.
     *
     * @return the date action
     */
    public Date getDateAction() {
        return dateAction;
    }

    /**
     * Sets the date action.
     *
     * @param dateAction the new date action
     */
    public void setDateAction(Date dateAction) {
        this.dateAction = dateAction;
    }

    /**
     * To string.
     *
     * @param obj the obj
     * @return the string
     */
    public String toString(Object obj) {
        // This is an overload, not an override of Object.toString(); it formats obj, not this
        // instance.
        return SupportFunctions.genericToString(this.getClass(), obj);
    }
}
