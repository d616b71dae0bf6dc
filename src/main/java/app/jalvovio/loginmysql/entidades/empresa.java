/*
 * Holds one row of the empresa table as two integer and four text fields, one for each column
 * named in Utilidades. Fields are read and written only through getters and setters. Serializable
 * allows instances to travel in Intent extras or Bundles.
 */
package app.jalvovio.loginmysql.entidades;

import java.io.Serializable;

public class empresa implements Serializable {

    private Integer venemp;
    private Integer vencam;
    private String vennomc;
    private String venesty;
    private String venfesyn;
    private String venhosyn;

    /**
     * This constructor is private and is not called anywhere in this class. Other code therefore
     * creates an empty object with the public no-argument constructor and fills it through the
     * setters.
     */
    private empresa(Integer venemp, Integer vencam, String vennomc, String venesty, String venfesyn, String venhosyn) {
        this.venemp = venemp;
        this.vencam = vencam;
        this.vennomc = vennomc;
        this.venesty = venesty;
        this.venfesyn = venfesyn;
        this.venhosyn = venhosyn;


    }

    public empresa() {
    }

    public Integer getVenemp() {
        return venemp;
    }

    public void setVenemp(Integer venemp) {
        this.venemp = venemp;
    }

    public Integer getVencam() {
        return vencam;
    }

    public void setVencam(Integer vencam) {
        this.vencam = vencam;
    }

    public String getVennomc() {
        return vennomc;
    }

    public void setVennomc(String vennomc) {
        this.vennomc = vennomc;
    }

    public String getVenesty() {
        return venesty;
    }

    public void setVenesty(String venesty) {
        this.venesty = venesty;
    }

    public String getVenfesyn() {
        return venfesyn;
    }

    public void setVenfesyn(String venfesyn) {
        this.venfesyn = venfesyn;
    }

    public String getVenhosyn() {
        return venhosyn;
    }

    public void setVenhosyn(String venhosyn) {
        this.venhosyn = venhosyn;
    }



}
