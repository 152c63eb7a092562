package br.alrorio.spider.acq.jpa.util;

import java.util.Date;

/**
 * Issue lida do banco do Redmine: identificador, assunto, nomes do tipo (tracker) e da situação, e data de criação.
 */
public class RedMine_Issue {

    private int id;
    private String subject;
    private String tracker;
    private String status;
    private Date date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTracker() {
        return tracker;
    }

    public void setTracker(String tracker) {
        this.tracker = tracker;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
