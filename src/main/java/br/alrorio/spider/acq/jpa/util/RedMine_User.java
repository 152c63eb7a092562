package br.alrorio.spider.acq.jpa.util;

/**
 * Usuário a cadastrar no Redmine: o login é o e-mail do usuário.
 */
public class RedMine_User {

    private String login;
    private String name;
    private int password;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(int password) {
        this.password = password;
    }
}
