// Stand-in for the freight company's PHP web service, which can't be had here: a small HTTPS server
// on 127.0.0.1:443 that answers the five paths the app calls, whatever the host name. It holds the
// drivers, freight orders and cargo types of a text file (stubs/servidor/datos.txt, or the path given
// as the first argument) and what the app posts, and computes every answer from them.
// Run from the project's root: java stubs/servidor/Servidor.java [datos.txt]
// TLS: the self-signed certificate for www.fletes.example and www.fletes-sur.example in
// stubs/servidor/servidor.p12 (password "servidor").

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Servidor {

    static final String[] CHOFER = {"CHO_ID", "CHO_RUT", "CHO_PAT", "CHO_NOM", "CHO_CORRE", "CHO_PASS"};
    static final String[] FLETE = {"of_nro", "camion", "of_teta", "of_clien", "of_razon", "of_carg", "of_serie"};
    static final String[] CARGA = {"COD_CARG", "DES_CARG", "TIP_CARG"};
    static final String[] NUMEROS = {"CHO_ID", "of_nro", "of_carg", "COD_CARG"};

    static final List<Map<String, String>> choferes = new ArrayList<>();
    static final List<Map<String, String>> fletes = new ArrayList<>();
    static final List<Map<String, String>> cargas = new ArrayList<>();
    /** Delivery or rejection reported for each order, by of_nro. */
    static final Map<String, Map<String, String>> informados = new ConcurrentHashMap<>();
    /** Push token of each truck, and the image of each document folio. */
    static final Map<String, String> tokens = new ConcurrentHashMap<>();
    static final Map<String, byte[]> documentos = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        for (String linea : Files.readAllLines(Path.of(args.length > 0 ? args[0] : "stubs/servidor/datos.txt"))) {
            String[] campos = linea.split("\\|");
            switch (campos[0]) {
                case "chofer": choferes.add(registro(CHOFER, campos)); break;
                case "flete": fletes.add(registro(FLETE, campos)); break;
                case "carga": cargas.add(registro(CARGA, campos)); break;
                default: break;
            }
        }

        KeyStore almacen = KeyStore.getInstance("PKCS12");
        char[] clave = "servidor".toCharArray();
        try (FileInputStream in = new FileInputStream("stubs/servidor/servidor.p12")) {
            almacen.load(in, clave);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(almacen, clave);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer servidor = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        servidor.setHttpsConfigurator(new HttpsConfigurator(tls));
        servidor.createContext("/", Servidor::atender);
        servidor.start();
        System.out.println("Servidor listo en https://127.0.0.1:443 con " + choferes.size() + " choferes, "
                + fletes.size() + " fletes y " + cargas.size() + " cargas");
    }

    static Map<String, String> registro(String[] nombres, String[] campos) {
        Map<String, String> registro = new LinkedHashMap<>();
        for (int i = 0; i < nombres.length; i++) {
            registro.put(nombres[i], campos[i + 1]);
        }
        return registro;
    }

    static void atender(HttpExchange intercambio) throws IOException {
        String ruta = intercambio.getRequestURI().getPath();
        Map<String, String> p = parametros(intercambio.getRequestURI().getRawQuery());
        p.putAll(parametros(new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String servicio = ruta.substring(ruta.lastIndexOf('/') + 1);
        int estado = 200;
        String cuerpo;
        String hecho;
        switch (servicio) {
            case "validar_usuario.php": {
                List<Map<String, String>> validos = new ArrayList<>();
                for (Map<String, String> chofer : choferes) {
                    if (chofer.get("CHO_CORRE").equals(p.get("usuario")) && chofer.get("CHO_PASS").equals(p.get("password"))) {
                        Map<String, String> fila = new LinkedHashMap<>(chofer);
                        fila.remove("CHO_PASS");
                        validos.add(fila);
                    }
                }
                cuerpo = json(validos);
                hecho = validos.isEmpty() ? "usuario " + p.get("usuario") + " no validado"
                        : "usuario " + p.get("usuario") + " validado, camion " + validos.get(0).get("CHO_ID");
                break;
            }
            case "w_buscaroft.php": {
                List<Map<String, String>> pendientes = new ArrayList<>();
                for (Map<String, String> flete : fletes) {
                    if (flete.get("camion").equals(p.get("of_empre")) && !informados.containsKey(flete.get("of_nro"))) {
                        Map<String, String> fila = new LinkedHashMap<>(flete);
                        fila.remove("camion");
                        pendientes.add(fila);
                    }
                }
                cuerpo = json(pendientes);
                hecho = pendientes.size() + " fletes pendientes del camion " + p.get("of_empre");
                break;
            }
            case "w_buscacargas.php": {
                List<Map<String, String>> tipos = new ArrayList<>();
                for (Map<String, String> carga : cargas) {
                    for (Map<String, String> flete : fletes) {
                        if (flete.get("camion").equals(p.get("of_empre")) && flete.get("of_carg").equals(carga.get("COD_CARG"))) {
                            tipos.add(carga);
                            break;
                        }
                    }
                }
                cuerpo = json(tipos);
                hecho = tipos.size() + " tipos de carga del camion " + p.get("of_empre");
                break;
            }
            case "w_actualizarof.php": {
                String nro = p.get("of_nro");
                boolean existe = false;
                for (Map<String, String> flete : fletes) {
                    existe |= flete.get("of_nro").equals(nro);
                }
                if (existe) {
                    informados.put(nro, p);
                    cuerpo = "ok";
                    hecho = "flete " + nro + " informado " + p.get("of_sync") + ", recibe " + p.get("of_rutrec")
                            + " " + p.get("of_nomrec") + ": " + p.get("of_obsrec");
                } else {
                    estado = 404;
                    cuerpo = "flete no existe";
                    hecho = "flete " + nro + " no existe";
                }
                break;
            }
            case "w_token.php": {
                if (p.containsKey("camion")) {
                    tokens.put(p.get("camion"), String.valueOf(p.get("token")));
                    hecho = "token del camion " + p.get("camion") + ": " + p.get("token");
                    cuerpo = "ok";
                } else if (p.containsKey("folio") && p.containsKey("imagen")) {
                    byte[] imagen = Base64.getMimeDecoder().decode(p.get("imagen"));
                    documentos.put(p.get("folio"), imagen);
                    boolean jpeg = imagen.length > 2 && (imagen[0] & 0xff) == 0xff && (imagen[1] & 0xff) == 0xd8;
                    hecho = "documento folio " + p.get("folio") + ": imagen " + (jpeg ? "JPEG" : "desconocida")
                            + " de " + imagen.length + " bytes";
                    cuerpo = "ok";
                } else {
                    estado = 400;
                    cuerpo = "faltan datos";
                    hecho = "w_token.php sin camion ni documento";
                }
                break;
            }
            default:
                estado = 404;
                cuerpo = "no existe";
                hecho = ruta + " no existe";
        }
        System.out.println(intercambio.getRequestMethod() + " " + servicio + " -> " + estado + ": " + hecho);
        byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", cuerpo.startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        intercambio.sendResponseHeaders(estado, bytes.length);
        try (OutputStream out = intercambio.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parametros(String texto) {
        Map<String, String> parametros = new HashMap<>();
        if (texto != null && !texto.isEmpty()) {
            for (String par : texto.split("&")) {
                String[] partes = par.split("=", 2);
                parametros.put(URLDecoder.decode(partes[0], StandardCharsets.UTF_8),
                        partes.length > 1 ? URLDecoder.decode(partes[1], StandardCharsets.UTF_8) : "");
            }
        }
        return parametros;
    }

    static String json(List<Map<String, String>> filas) {
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> fila : filas) {
            json.append(json.length() > 1 ? ",{" : "{");
            String coma = "";
            for (Map.Entry<String, String> campo : fila.entrySet()) {
                json.append(coma).append('"').append(campo.getKey()).append("\":");
                if (List.of(NUMEROS).contains(campo.getKey())) {
                    json.append(Long.parseLong(campo.getValue()));
                } else {
                    json.append('"').append(campo.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                }
                coma = ",";
            }
            json.append('}');
        }
        return json.append(']').toString();
    }
}
