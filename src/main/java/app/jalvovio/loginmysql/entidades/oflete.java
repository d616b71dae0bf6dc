/*
 * Holds one row of the taboflete1 table, with one field per column named in Utilidades, and is the
 * item type that adaptador_item shows. The adapter reads of_nro, of_teta, of_clien, of_razon,
 * of_sync and of_estd; the other fields are only stored here. Serializable allows a record to be
 * put into Intent extras or Bundles.
 */
package app.jalvovio.loginmysql.entidades;

import java.io.Serializable;

public class oflete implements Serializable {

    /**
     * The adapter calls toString on this value, so it must not be null for any record shown in the
     * list.
     */
    private Integer of_nro ;
    private String of_teta ;
    private String of_clien ;
    private String of_razon ;
    private Integer of_carg;
    private String of_serie;
    private String of_rutrec;
    private String of_nomrec;
    private String of_obsrec;
    private String of_fereci;
    private String of_horeci;
    /**
     * Status code that the adapter shows as EN RUTA for I, ENTREGADO for E and RECHAZADO for R,
     * each with its own background colour.
     */
    private String of_sync;
    /**
     * State code that the adapter shows as ABIERTO for A, CERRADO for C and HISTORICO for H.
     */
    private String of_estd;

    public oflete() {
    }

    /**
     * The parameters follow the same column order as CREAR_TABLA_TABOFLETE1.
     */
    public oflete(Integer of_nro, String of_teta, String of_clien, String of_razon,Integer of_carg,String of_serie, String of_rutrec, String of_nomrec, String of_obsrec, String of_fereci, String of_horeci, String of_sync, String of_estd) {
        this.of_nro = of_nro;
        this.of_teta = of_teta;
        this.of_clien = of_clien;
        this.of_razon = of_razon;
        this.of_carg=of_carg;
        this.of_serie=of_serie;
        this.of_rutrec=of_rutrec;
        this.of_nomrec=of_nomrec;
        this.of_obsrec=of_obsrec;
        this.of_fereci=of_fereci;
        this.of_horeci=of_horeci;
        this.of_sync = of_sync;
        this.of_estd = of_estd;

    }

    public Integer getOf_nro() {
        return of_nro;
    }

    public void setOf_nro(Integer of_nro) {
        this.of_nro = of_nro;
    }

    public String getOf_teta() {
        return of_teta;
    }

    public void setOf_teta(String of_teta) {
        this.of_teta = of_teta;
    }

    public String getOf_clien() {
        return of_clien;
    }

    public void setOf_clien(String of_clien) {
        this.of_clien = of_clien;
    }

    public String getOf_razon() {
        return of_razon;
    }

    public Integer getOf_carg() {
        return of_carg;
    }

    public void setOf_carg(Integer of_carg) {
        this.of_carg = of_carg;
    }

    public String getOf_serie() {
        return of_serie;
    }

    public void setOf_serie(String of_serie) {
        this.of_serie = of_serie;
    }

    public String getOf_rutrec() {
        return of_rutrec;
    }

    public void setOf_rutrec(String of_rutrec) {
        this.of_rutrec = of_rutrec;
    }

    public String getOf_nomrec() {
        return of_nomrec;
    }

    public void setOf_nomrec(String of_nomrec) {
        this.of_nomrec = of_nomrec;
    }

    public String getOf_obsrec() {
        return of_obsrec;
    }

    public void setOf_obsrec(String of_obsrec) {
        this.of_obsrec = of_obsrec;
    }

    public void setOf_razon(String of_razon) {
        this.of_razon = of_razon;
    }

    public String getOf_fereci() {
        return of_fereci;
    }

    public void setOf_fereci(String of_fereci) {
        this.of_fereci = of_fereci;
    }

    public String getOf_horeci() {
        return of_horeci;
    }

    public void setOf_horeci(String of_horeci) {
        this.of_horeci = of_horeci;
    }

    public String getOf_sync() {
        return of_sync;
    }

    public void setOf_sync(String of_sync) {
        this.of_sync = of_sync;
    }

    public String getOf_estd() {
        return of_estd;
    }

    public void setOf_estd(String of_estd) {
        this.of_estd = of_estd;
    }


}
