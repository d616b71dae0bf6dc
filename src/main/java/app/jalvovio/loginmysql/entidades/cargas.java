/*
 * Holds one row of the cargas table: a numeric code plus description and type text, read and
 * written through getters and setters. Serializable allows instances to be put into Intent extras
 * or Bundles.
 */
package app.jalvovio.loginmysql.entidades;

import java.io.Serializable;

public class cargas implements Serializable {

    private Integer codcarg;
    private String descarg;
    private String tipcarg;

    public cargas() {
    }

    public cargas(Integer codcarg, String descarg, String tipcarg) {
        this.codcarg = codcarg;
        this.descarg = descarg;
        this.tipcarg = tipcarg;

    }

    public Integer getCodcarg() {
        return codcarg;
    }

    public void setCodcarg(Integer codcarg) {
        this.codcarg = codcarg;
    }

    public String getDescarg() {
        return descarg;
    }

    public void setDescarg(String descarg) {
        this.descarg = descarg;
    }

    public String getTipcarg() {
        return tipcarg;
    }

    public void setTipcarg(String tipcarg) {
        this.tipcarg = tipcarg;
    }



}
