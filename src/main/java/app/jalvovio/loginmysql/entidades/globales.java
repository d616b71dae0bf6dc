/*
 * Process-wide static values; fcm stores the latest messaging token in glo_token.
 */
package app.jalvovio.loginmysql.entidades;

public class globales {
    public static String SincroFech ;
    public static String SincroHor ;

    public static String glo_token ;


}
