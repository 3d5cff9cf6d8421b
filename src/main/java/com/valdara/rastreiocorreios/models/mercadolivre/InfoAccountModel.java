/*
 * Carries four profile strings, set once through the constructor and read through getters. There
 * are no setters.
 */
package com.valdara.rastreiocorreios.models.mercadolivre;

import java.io.Serializable;

/**
 * The marketplace account's profile, as /users/{id} answers it.
 */
public class InfoAccountModel implements Serializable {

    /**
     * Any of the four may be null. The constructor stores what it is given without checks.
     */
    private String first_name;
    private String last_name;
    private String email;
    private String nickname;

    public InfoAccountModel(String first_name, String last_name, String email, String nickname) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;
        this.nickname = nickname;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }
}
