// Stand-in for the video site's server: www.youtube.com (innertube API under /youtubei/v1/, plain pages, playback
// pings, the media file), m.youtube.com (plain pages) and the image hosts i.ytimg.com and yt3.ggpht.com. Every answer
// is built from the data file (stubs/server/data.json); writes change an in-memory copy (reset() reloads the file).
// JDK + nanojson only. Runs inside a test JVM (start/close) or as its own process:
//   java -cp nanojson-1.10.jar stubs/server/StandInServer.java --port 443 --keystore target/standin/server.p12 [--data stubs/server/data.json]
// The JVM under test reaches it by the real names through -Djdk.net.hosts.file and trusts it through
// -Djavax.net.ssl.trustStore (both made by StandInCert.java).
// Signed in = an account's SAPISID cookie plus a matching SAPISIDHASH authorization (see signedIn); "account" is the
// test account, "otherAccounts" hold a brand account (its menu shows no email, its overview does). Signed out, the
// account's pages (FEhistory, FElibrary, VLWL, VLLL, FEchannels, FEsubscriptions, SPaccount_overview) answer 200 with
// the page frame holding only a sign-in prompt (backgroundPromoRenderer, no header, no list); private playlists answer
// 200 with alerts[] "This playlist is private."; writes and history / subscriptions-feed continuations answer 401;
// account_menu and guide answer their signed-out forms. Continuation tokens of playlists (watch later too) work alone.
package com.aldator.app.standin;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonParserException;
import com.grack.nanojson.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Each request runs its routing while holding this object's lock. That covers data, created and
 * caller, so those three fields need no other guard, and requests are answered one at a time even
 * though the pool has many threads.
 */
public final class StandInServer implements AutoCloseable {
  /**
   * This must equal the store password StandInCert writes (its PASS is the same "changeit"), or
   * loading server.p12 in start fails.
   */
  public static final String PASS = "changeit";
  /**
   * This is both the base of every media URL player() hands out and the origin string hashed in
   * signedIn. Changing it changes the SAPISIDHASH a client must send.
   */
  public static final String ORIGIN = "https://www.youtube.com";
  /**
   * This is the content type of every innertube answer and of every error body built by error().
   */
  static final String JSON = "application/json; charset=UTF-8";
  /**
   * The index ties this array to TAB_TITLES and TAB_PARAMS, and index 0 is the fallback tab. Each
   * name is also a list kind once prefixed with "ch-", and it is the URL suffix of the tab.
   */
  static final String[] TABS = {"featured", "videos", "shorts", "streams", "playlists", "channels"};
  static final String[] TAB_TITLES = {"Home", "Videos", "Shorts", "Live", "Playlists", "Channels"};
  /**
   * These are sent back as each tab's browseEndpoint params. When a client posts one, channelPage
   * passes it to tabName to pick the selected tab.
   */
  static final String[] TAB_PARAMS = {"EghmZWF0dXJlZPIGBAoCMgA%3D", "EgZ2aWRlb3PyBgQKAjoA", "EgZzaG9ydHPyBgUKA5oBAA%3D%3D",
      "EgdzdHJlYW1z8gYECgJ6AA%3D%3D", "EglwbGF5bGlzdHPyBgQKAkIA", "EghjaGFubmVsc_IGBAoCUgA%3D"};
  /**
   * Trending's tab titles, indexed in step with KIOSK_PARAMS and KIOSK_CATEGORIES.
   */
  static final String[] KIOSKS = {"Now", "Music", "Gaming", "Films"};
  /**
   * Index 0 is null, so o() leaves the params key out of the first tab's endpoint.
   */
  static final String[] KIOSK_PARAMS = {null, "4gINGgt5dG1hX2NoYXJ0cw%3D%3D", "4gIcGhpnYW1pbmdfY29ycHVzX21vc3RfcG9wdWxhcg%3D%3D", "4gIKGgh0cmFpbGVycw%3D%3D"};
  /**
   * Each entry is compared with a video's "category". A null entry (the first tab) keeps every
   * category.
   */
  static final String[] KIOSK_CATEGORIES = {null, "Music", "Gaming", "Film & Animation"};
  /**
   * api() answers these with 401 when the request is not signed in, after the body has parsed. Its
   * default branch hands the rest to write().
   */
  static final String[] WRITES = {"subscription/subscribe", "subscription/unsubscribe", "browse/edit_playlist", "playlist/create",
      "playlist/delete", "playlist/get_add_to_playlist", "feedback", "like/like", "like/removelike"};

  /**
   * Both this field and pool are set by start after the constructor has run; close uses both.
   */
  private HttpsServer server;
  private ExecutorService pool;
  /**
   * When true, handle prints one line per request.
   */
  private final boolean log;
  private final Path dataFile;
  /**
   * This is replaced whole by reset() and changed in place by write(). Every read or change
   * happens under the lock.
   */
  private JsonObject data;
  /**
   * This counts created playlists to build their ids. reset() sets it back to 0, so ids repeat
   * after a reset.
   */
  private int created;
  /**
   * This is assigned at the start of every request under the lock and read through account(). It
   * is not cleared afterwards, but the next request overwrites it, with null when no account
   * matches.
   */
  private JsonObject caller; // the account whose SAPISID the request being answered carries, if any
  /**
   * Counted first thing in handle, so malformed and failing requests are included.
   */
  public final AtomicInteger requests = new AtomicInteger();
  /** Every request's host and path with its query, in the order they came. */
  public final List<String> seen = new java.util.concurrent.CopyOnWriteArrayList<>();

  /**
   * The constructor is private: start is the only way in, and start sets server and pool
   * afterwards.
   */
  private StandInServer(Path dataFile, boolean log) throws IOException {
    this.dataFile = dataFile;
    this.log = log;
    // A missing or unparsable data file makes construction throw IOException, so no server is
    // started.
    reset();
  }

  /** Starts on 127.0.0.1:port with the data file of -Dstandin.data (default stubs/server/data.json, from the project root). */
  public static StandInServer start(int port, String keystore, boolean log) throws Exception {
    // The property is read on each call, so a test can point at another data file before starting.
    return start(port, keystore, System.getProperty("standin.data", "stubs/server/data.json"), log);
  }

  /**
   * This overload builds the TLS context from keystore, binds the HTTPS server, then creates the
   * instance and loads dataFile, so a bad keystore fails before the data is read.
   */
  public static StandInServer start(int port, String keystore, String dataFile, boolean log) throws Exception {
    // JDK's own TLS (SunJSSE) on purpose: inside a Robolectric test Conscrypt may be provider #1.
    KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
    // The stream is closed as soon as the key store is loaded.
    try (InputStream in = new FileInputStream(keystore)) {
      // The same PASS unlocks the store and, in kmf.init, the private key. Both must match what
      // keytool was given.
      ks.load(in, PASS.toCharArray());
    }
    // The factory and the context both name SunJSSE explicitly, so a provider inserted ahead of it
    // is not picked.
    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
    kmf.init(ks, PASS.toCharArray());
    SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
    // Only key managers are given: no trust managers are given, and null asks for the default
    // random source.
    ssl.init(kmf.getKeyManagers(), null, null);
    // This must run before the server creates its first SSLEngine; see warmUpSunJsse.
    warmUpSunJsse(ssl);
    HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 50);
    // The configurator is called for each new connection. It applies the context's default
    // parameters, which do not require a client certificate.
    server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
      @Override
      public void configure(HttpsParameters params) {
        params.setSSLParameters(getSSLContext().getDefaultSSLParameters());
      }
    });
    // The data file is loaded here, after TLS setup has succeeded.
    StandInServer s = new StandInServer(Path.of(dataFile), log);
    s.server = server;
    // The threads are daemons, so a test JVM that never calls close can still exit. The cached
    // pool grows with concurrent connections.
    s.pool = Executors.newCachedThreadPool(r -> new Thread(null, r, "standin-http") {{ setDaemon(true); }});
    // One context catches every path on every host. The Host header is checked inside handle.
    server.createContext("/", s::handle);
    server.setExecutor(s.pool);
    server.start();
    return s;
  }

  /**
   * SunJSSE's first SSLEngine initialises sun.security.ssl.NamedGroup, which asks the provider list for EC parameters;
   * with Robolectric's Conscrypt at #1 that fails for the JVM's lifetime. So the first engine is made without Conscrypt.
   */
  static synchronized void warmUpSunJsse(SSLContext ssl) {
    // The provider order is recorded before removal, so Conscrypt can go back to the slot it held.
    List<Provider> before = Arrays.asList(Security.getProviders());
    // Conscrypt is null when it is not installed; then nothing is removed or restored.
    Provider conscrypt = Security.getProvider("Conscrypt");
    // The provider is removed only for the duration of the engine creation below.
    if (conscrypt != null) Security.removeProvider("Conscrypt");
    try {
      // This first engine triggers the one-time initialisation while only the JDK providers are
      // listed.
      ssl.createSSLEngine();
    } finally {
      // insertProviderAt counts from 1, hence indexOf + 1. For example, a provider found at index
      // 0 goes back to position 1. The finally block restores it even if createSSLEngine throws.
      if (conscrypt != null) Security.insertProviderAt(conscrypt, before.indexOf(conscrypt) + 1);
    }
  }

  /** Reloads the data file, dropping every change made by writes. */
  public synchronized void reset() throws IOException {
    try {
      // The whole file is parsed at once. On failure the old data stays in place, because the
      // assignment never happens.
      data = JsonParser.object().from(Files.readString(dataFile));
    } catch (JsonParserException e) {
      // A parse error is rethrown as IOException naming the file.
      throw new IOException("bad data file " + dataFile, e);
    }
    // Playlists created after this start again at number 1.
    created = 0;
  }

  /** The live data (e.g. for a test that checks what a write changed); read it while holding this server's lock. */
  public synchronized JsonObject data() { return data; }

  @Override
  public void close() { server.stop(0); pool.shutdownNow(); }

  /**
   * Arguments are read as flag/value pairs. An unknown flag is skipped with its value, and a lone
   * trailing argument is ignored.
   */
  public static void main(String[] args) throws Exception {
    int port = 443;
    String keystore = "target/standin/server.p12", dataFile = System.getProperty("standin.data", "stubs/server/data.json");
    for (int i = 0; i + 1 < args.length; i += 2) {
      if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
      if (args[i].equals("--keystore")) keystore = args[i + 1];
      if (args[i].equals("--data")) dataFile = args[i + 1];
    }
    // Headless mode lets image() draw with AWT on a machine without a display.
    System.setProperty("java.awt.headless", "true");
    start(port, keystore, dataFile, true);
    System.out.println("[standin] listening on https://127.0.0.1:" + port + " pid " + ProcessHandle.current().pid());
    // Joining the current thread never returns, which keeps the process alive. The pool's daemon
    // threads would not keep it alive.
    Thread.currentThread().join();
  }

  // ------------------------------------------------------------------------------------------------ HTTP

  record Reply(int code, String type, byte[] body) {}

  /** An error answer, in the shape of Google APIs' error body. */
  static final class Fail extends RuntimeException {
    /**
     * An unchecked exception, so deep helpers can throw it straight out to handle without
     * declaring it.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The HTTP status sent back.
     */
    final int code;
    /**
     * The status word placed in the error body; its lower-case form becomes the reason field.
     */
    final String status;
    /**
     * The message becomes both the top-level message and errors[0].message.
     */
    Fail(int code, String status, String message) { super(message); this.code = code; this.status = status; }
  }

  /**
   * A 400 with "what" appended in brackets, e.g. invalid("continuation") for a token that does not
   * decode.
   */
  static Fail invalid(String what) { return new Fail(400, "INVALID_ARGUMENT", "Request contains an invalid argument. (" + what + ")"); }

  /**
   * Thrown for writes, the history list and the subscriptions feed when the request is not signed
   * in.
   */
  static Fail unauthenticated() {
    return new Fail(401, "UNAUTHENTICATED", "Request is missing required authentication credential. Expected OAuth 2 access token, login cookie or other valid authentication credential.");
  }

  /**
   * Flow of one request: count it, record it, read the body, then route under the lock by host and
   * path. Errors become JSON replies, the request is logged, and the reply is sent with range
   * handling for media.
   */
  private void handle(HttpExchange ex) throws IOException {
    requests.incrementAndGet();
    // The exchange is closed when this block ends, including when send throws.
    try (ex) {
      String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
      // The cookie header may be null; pairs and signedIn handle that as no cookie.
      String path = ex.getRequestURI().getPath(), cookie = ex.getRequestHeaders().getFirst("cookie");
      // Query values are URL-decoded here; cookies later are not.
      Map<String, String> q = pairs(ex.getRequestURI().getRawQuery(), "&", true);
      // What is recorded is the host plus the raw URI (path and query), before the body is read or
      // the request is routed.
      seen.add(host + ex.getRequestURI());
      // The body is read in full before routing because api() parses it as one JSON document.
      byte[] body = ex.getRequestBody().readAllBytes();
      Reply r;
      // This starts false, so a request that fails before the sign-in check is logged as signed
      // out.
      boolean in = false;
      try {
        // Everything from here to the reply depends on caller and data, which other threads could
        // otherwise change midway.
        synchronized (this) {
          // caller is set before signedIn is called, because signedIn reads the SAPISID through
          // account().
          caller = accountOf(cookie);
          in = signedIn(cookie, ex.getRequestHeaders().getFirst("authorization"));
          // Image hosts answer by path alone. A host other than the video site's two names gets a
          // plain 404.
          if (host.equals("i.ytimg.com") || host.equals("yt3.ggpht.com")) r = imageReply(host, path);
          else if (!host.equals("www.youtube.com") && !host.equals("m.youtube.com")) r = text(404, "text/plain", "no stand-in for " + host + path);
          else if (path.startsWith("/youtubei/v1/")) r = api(ex.getRequestMethod(), path.substring("/youtubei/v1/".length()), body, in);
          else if (path.equals("/videoplayback")) r = video(q.getOrDefault("id", "")) == null ? text(404, "text/plain", "no such video") : new Reply(200, q.getOrDefault("mime", "video/mp4"), mp4());
          else r = page(host, path, q);
        }
      } catch (Fail f) {
        // A Fail from any depth becomes its own status with the JSON error body.
        r = error(f.code, f.status, f.getMessage());
      } catch (RuntimeException e) {
        // Any other runtime failure (a bad cast, a missing field, an empty list) is printed and
        // answered as a 500 instead of dropping the connection.
        e.printStackTrace();
        r = error(500, "INTERNAL", "stand-in failed: " + e);
      }
      // The log line shows the method, full URL, status, whether the request was signed in and a
      // shortened body.
      if (log) System.out.println("[standin] " + ex.getRequestMethod() + " https://" + host + ex.getRequestURI() + " -> " + r.code + (in ? " (signed in) " : " ") + brief(body));
      // A Range header is honoured only for a successful /videoplayback answer. Every other reply
      // is sent whole.
      send(ex, r, path.equals("/videoplayback") && r.code == 200 ? ex.getRequestHeaders().getFirst("Range") : null);
    }
  }

  /** Sends a reply; for the media file a "bytes=a-b" range gives a 206 with that part. */
  private static void send(HttpExchange ex, Reply r, String range) throws IOException {
    // The body and status start as the reply's own and are replaced when a range applies.
    byte[] bytes = r.body;
    int code = r.code;
    // Only "bytes=" ranges are understood; any other unit sends the full 200.
    if (range != null && range.startsWith("bytes=")) {
      // The limit of -1 keeps an empty side. "bytes=100-" gives ["100", ""], and "bytes=-500"
      // gives ["", "500"].
      String[] ft = range.substring(6).split("-", -1);
      // An empty start means a suffix range, the last N bytes, floored at 0. For a 300-byte file,
      // "-500" starts at 0 and "-100" starts at 200.
      int from = ft[0].isEmpty() ? Math.max(0, bytes.length - Integer.parseInt(ft[1])) : Integer.parseInt(ft[0]);
      // A suffix or open-ended range runs to the last byte; an explicit end is capped there. In a
      // 300-byte file, "0-999" ends at 299.
      int to = ft[0].isEmpty() || ft[1].isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(ft[1]));
      // A start at or past the length gets a 416 with the total size and an empty body.
      if (from >= bytes.length) {
        ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
        bytes = new byte[0];
        code = 416;
      } else {
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        // copyOfRange takes an exclusive end, hence to + 1. "bytes=0-99" of 300 bytes sends 100
        // bytes with "bytes 0-99/300".
        bytes = Arrays.copyOfRange(bytes, from, to + 1);
        code = 206;
      }
    }
    // Accept-Ranges is advertised only for audio and video types, which in practice means the
    // media file.
    if (r.type.startsWith("video/") || r.type.startsWith("audio/")) ex.getResponseHeaders().set("Accept-Ranges", "bytes");
    ex.getResponseHeaders().set("Content-Type", r.type);
    boolean head = ex.getRequestMethod().equals("HEAD");
    // For HEAD no body is written, so the length is set by hand.
    if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
    // A length of -1 tells the server no body follows.
    ex.sendResponseHeaders(code, head ? -1 : bytes.length);
    if (!head) ex.getResponseBody().write(bytes);
  }

  /** A request body for the log: its JSON without the "context" block, cut at 200 characters. */
  static String brief(byte[] body) {
    // Used only for the log. A body that is not a JSON object, including an empty one, gives "".
    try {
      JsonObject j = JsonParser.object().from(new String(body, StandardCharsets.UTF_8));
      // The context block is dropped because it is large and the same on every call.
      j.remove("context");
      String b = JsonWriter.string(j);
      return b.length() > 200 ? b.substring(0, 200) + "..." : b;
    } catch (JsonParserException e) {
      return "";
    }
  }

  /**
   * The text is always sent as UTF-8, whatever the type says.
   */
  static Reply text(int code, String type, String text) { return new Reply(code, type, text.getBytes(StandardCharsets.UTF_8)); }

  /**
   * The body has the form {"error": {code, message, status, errors: [{message, domain "global",
   * reason}]}}. The reason is the status in lower case, e.g. "invalid_argument".
   */
  static Reply error(int code, String status, String message) {
    return text(code, JSON, JsonWriter.string(at("error", o("code", code, "message", message, "status", status,
        "errors", arr(o("message", message, "domain", "global", "reason", status.toLowerCase(Locale.ROOT)))))));
  }

  /** "k=v" pairs split by sep (query strings are URL-decoded, cookie headers are not). */
  static Map<String, String> pairs(String raw, String sep, boolean decode) {
    // A later duplicate key overwrites an earlier one.
    Map<String, String> m = new HashMap<>();
    // A null input (no query or no cookie) gives an empty map.
    for (String kv : raw == null ? new String[0] : raw.split(sep)) {
      // Only the first '=' splits. "a=b=c" gives key "a" and value "b=c".
      int eq = kv.indexOf('=');
      // Pieces with no '=' or an empty key are skipped. Decoding turns "+" into a space and
      // percent escapes into characters; only undecoded values and keys are trimmed.
      if (eq > 0) m.put(kv.substring(0, eq).trim(), decode ? URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8) : kv.substring(eq + 1).trim());
    }
    return m;
  }

  // ------------------------------------------------------------------------------------------------ sign-in

  /**
   * Signed in = the cookie header carries SAPISID=<the account's value> and the authorization header is
   * "SAPISIDHASH <ts>_<sha1hex(ts + ' ' + SAPISID + ' ' + https://www.youtube.com)>" (further hashes after it are ignored).
   */
  boolean signedIn(String cookie, String authorization) {
    // The expected value comes from account(): the caller when the cookie matched an account, else
    // the default account.
    String sapisid = account().getObject("cookies").getString("SAPISID");
    // A missing cookie or a SAPISID of another value fails at once, as does a missing
    // authorization header.
    if (!sapisid.equals(pairs(cookie, ";", false).get("SAPISID")) || authorization == null) return false;
    // Split on whitespace: parts[0] must be the scheme, parts[1] is "<ts>_<hash>", and later parts
    // are not looked at.
    String[] parts = authorization.trim().split("\\s+");
    // The first '_' ends the timestamp. It must be at index 1 or later, so an empty timestamp
    // fails. A lone "SAPISIDHASH" gives -1.
    int us = parts.length < 2 ? -1 : parts[1].indexOf('_');
    return parts[0].equals("SAPISIDHASH") && us > 0
        && sha1(parts[1].substring(0, us) + " " + sapisid + " " + ORIGIN).equalsIgnoreCase(parts[1].substring(us + 1));
  }

  /**
   * This gives 40 lower-case hex characters, two per digest byte.
   */
  static String sha1(String s) {
    try {
      StringBuilder b = new StringBuilder();
      // "%02x" keeps leading zeros, so a byte 0x0a gives "0a".
      for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
      return b.toString();
    } catch (Exception e) {
      // SHA-1 is a required JDK algorithm, so this path is not expected to run; it turns the
      // checked exception into an unchecked one.
      throw new IllegalStateException(e);
    }
  }

  // ------------------------------------------------------------------------------------------------ innertube

  private Reply api(String method, String endpoint, byte[] raw, boolean in) {
    // Any other method gets 405 before the body is looked at.
    if (!method.equals("POST")) throw new Fail(405, "METHOD_NOT_ALLOWED", "innertube takes POST");
    JsonObject b;
    try {
      // An empty body counts as {}. Each endpoint then falls back to its defaults, such as an
      // empty videoId.
      b = raw.length == 0 ? new JsonObject() : JsonParser.object().from(new String(raw, StandardCharsets.UTF_8));
    } catch (JsonParserException e) {
      // Malformed JSON is a 400 even for write endpoints, because parsing comes before the sign-in
      // check.
      throw new Fail(400, "INVALID_ARGUMENT", "Invalid JSON payload received. " + e.getMessage());
    }
    // Only the endpoints in WRITES need sign-in at this level. Read endpoints decide for
    // themselves what a signed-out visitor sees.
    if (Arrays.asList(WRITES).contains(endpoint) && !in) throw unauthenticated();
    JsonObject r = switch (endpoint) {
      case "browse" -> browse(b, in);
      case "next" -> next(b, in);
      case "player" -> player(b);
      // A body with "continuation" is routed by its token, and any query in it is ignored.
      case "search" -> b.getString("continuation") != null ? continuation(b.getString("continuation"), "search", in) : search(b);
      // The missing-input default of "" yields no suggestions.
      case "music/get_search_suggestions" -> suggestions(b.getString("input", ""));
      case "guide" -> guide(in);
      case "account/account_menu" -> accountMenu(in);
      case "reel/reel_item_watch" -> reel(b);
      default -> {
        // yield returns from the switch for writes, so the throw below is reached only by unknown
        // endpoints.
        if (Arrays.asList(WRITES).contains(endpoint)) yield write(endpoint, b);
        // An unknown endpoint is a 404 naming it.
        throw new Fail(404, "NOT_FOUND", "Requested entity was not found: " + endpoint);
      }
    };
    // Every successful innertube answer gets this block. Its logged_in value of "1" or "0" mirrors
    // whether the request was signed in.
    r.put("responseContext", o("visitorData", data.getString("visitorData"),
        "serviceTrackingParams", arr(o("service", "GFEEDBACK", "params", arr(o("key", "logged_in", "value", in ? "1" : "0"))))));
    // The JSON is written compact, in nanojson's key order.
    return text(200, JSON, JsonWriter.string(r));
  }

  JsonObject browse(JsonObject b, boolean in) {
    // A continuation ignores browseId entirely; the token alone picks the list.
    if (b.getString("continuation") != null) return continuation(b.getString("continuation"), "browse", in);
    String id = b.getString("browseId", "");
    // The account is fetched once; it is the caller's account when one matched, else the default.
    JsonObject acc = account();
    // These pages never reach their lists when the request is signed out, so their 401-throwing
    // lists are not called.
    if (List.of("FEhistory", "FElibrary", "FEchannels", "FEsubscriptions", "SPaccount_overview", "VLWL", "VLLL").contains(id) && !in) return signInPrompt(id);
    switch (id) {
      case "FEwhat_to_watch":
        // When signed in, "personal" is passed as the extra value and is carried in continuation
        // tokens, so later pages keep the subscribed-first order.
        return tabs(null, tab("Home", true, at("richGridRenderer.contents", page("home", "", in ? "personal" : "", 0, in))));
      case "FEtrending":
        return trending(b.getString("params", ""));
      case "FEhistory": {
        // The dialog's confirm endpoint carries the account's historyFeedbackToken, the one value
        // write("feedback") treats as clear-all.
        JsonObject dialog = o("title", st("Clear watch history?"), "confirmButton", at("buttonRenderer.text", runs("Clear watch history")),
            "confirmEndpoint", at("feedbackEndpoint.feedbackToken", acc.getString("historyFeedbackToken")));
        // The first page comes from page("history"), wrapped in a section headed "Today".
        JsonObject r = tabs(null, tab("History", true, at("sectionListRenderer.contents", page("history", "", "", 0, in))));
        // The clear-history button goes in secondaryContents of the two-column renderer that
        // tabs() built.
        r.getObject("contents").getObject("twoColumnBrowseResultsRenderer").put("secondaryContents", at("browseFeedActionsRenderer.contents", arr(at("buttonRenderer",
            o("text", runs("Clear all watch history"), "navigationEndpoint", at("confirmDialogEndpoint.content.confirmDialogRenderer", dialog))))));
        return r;
      }
      case "FElibrary": { // sections: History, Playlists (read by the project at index 1), Watch later
        // Liked videos (LL) always come first in the Playlists shelf, even when empty.
        JsonArray playlists = arr(gridPlaylist(playlist("LL")));
        // The account's own playlists follow in data order, private ones included.
        for (JsonObject p : objs(data.getArray("playlists"))) if (owned(p)) playlists.add(gridPlaylist(p));
        // Saved playlists follow; saved ids that no longer exist are skipped. A saved playlist the
        // account also owns appears twice.
        for (String pid : strs(acc.getArray("savedPlaylists"))) if (playlist(pid) != null) playlists.add(gridPlaylist(playlist(pid)));
        // The History and Watch later shelves show at most 6 existing videos each, in stored
        // order. Ids with no video are dropped before the limit.
        Function<String, JsonArray> grid = list -> listed(known(acc.getArray(list)).stream().limit(6).collect(Collectors.toList()), v -> at("gridVideoRenderer", videoRenderer(v)));
        return tabs(null, tab("Library", true, sectionList(shelf("History", grid.apply("history")), shelf("Playlists", playlists), shelf("Watch later", grid.apply("watchLater")))));
      }
      case "FEchannels": {
        // Subscribed channels appear in subscription order; ids with no channel in the data are
        // skipped.
        JsonArray chans = listed(strs(acc.getArray("subscriptions")).stream().map(this::channel).filter(c -> c != null).collect(Collectors.toList()), c -> at("channelRenderer", channelRenderer(c)));
        return tabs(at("feedTabbedHeaderRenderer.title", runs("Channels")), tab("Channels", true,
            sectionList(section(at("shelfRenderer", o("title", runs("A-Z"), "content", at("expandedShelfContentsRenderer.items", chans)))))));
      }
      case "FEsubscriptions":
        // The feed's first page; continuations of it need sign-in again.
        return tabs(at("feedTabbedHeaderRenderer.title", runs("Subscriptions")), tab("Subscriptions", true, at("richGridRenderer.contents", page("subs", "", "", 0, in))));
      case "SPaccount_overview":
        // The email is shown even for a brand account, unlike the account menu.
        return tabs(null, tab("Account", true, sectionList(section(at("pageIntroductionRenderer",
            o("headerText", runs("Your account"), "bodyText", runs("Signed in as ", acc.getString("email"))))))));
      default:
        // Any id starting "UC" is treated as a channel, whether or not it exists.
        if (id.startsWith("UC")) return channelPage(id, b.getString("params", ""), in);
        // The "VL" prefix is stripped, so "VLWL" reads watch later and "VLPL..." reads a data
        // playlist.
        if (id.startsWith("VL")) return playlistPage(id.substring(2), in);
        // Ids that match nothing get a 400 naming the id.
        throw invalid("browseId " + id);
    }
  }

  /** What a signed-out visitor gets for a signed-in page: the page frame with a sign-in prompt and no list. */
  JsonObject signInPrompt(String browseId) {
    // The button's sign-in endpoint names the page to return to after signing in.
    JsonObject cta = at("buttonRenderer", o("text", runs("Sign in"), "navigationEndpoint", at("signInEndpoint.nextEndpoint.browseEndpoint.browseId", browseId)));
    return tabs(null, tab("", true, sectionList(section(at("backgroundPromoRenderer",
        o("title", runs("You're signed out"), "bodyText", runs("Sign in to see this page."), "cta", cta))))));
  }

  JsonObject channelPage(String id, String params, boolean in) {
    JsonObject ch = channel(id);
    // An unknown channel is still answered with 200, carrying an alert.
    if (ch == null) return alert("This channel does not exist.");
    // Unreadable or unknown params give an indexOf of -1, which Math.max turns into 0, the
    // featured tab.
    int sel = Math.max(0, Arrays.asList(TABS).indexOf(tabName(params)));
    JsonArray tabs = new JsonArray();
    for (int i = 0; i < TABS.length; i++) {
      String kind = "ch-" + TABS[i];
      // Only the selected tab builds its list, so a tab not asked for costs no work.
      JsonObject content = i != sel ? null : switch (TABS[i]) {
        // The featured tab shows the whole ch-videos list with no continuation. Each item's inner
        // videoRenderer is taken out and rewrapped as gridVideoRenderer.
        case "featured" -> sectionList(shelf("Videos", listed(list("ch-videos", id, "", in), x -> at("gridVideoRenderer", g(x, "richItemRenderer.content.videoRenderer")))));
        // These three tabs are paged through page(), so their continuation tokens carry the "ch-"
        // kind and the channel id.
        case "videos", "shorts", "streams" -> at("richGridRenderer.contents", page(kind, id, "", 0, in));
        // The playlists and channels tabs are also paged, but as grid items.
        default -> sectionList(section(at("gridRenderer.items", page(kind, id, "", 0, in))));
      };
      JsonObject t = tab(TAB_TITLES[i], i == sel, content);
      // Tab 0's URL is the bare channel URL; the others add "/" and the tab name, e.g.
      // "/channel/UC.../videos".
      t.getObject("tabRenderer").put("endpoint", o("browseEndpoint", o("browseId", id, "params", TAB_PARAMS[i], "canonicalBaseUrl", "/" + ch.getString("handle")),
          "commandMetadata", at("webCommandMetadata", o("url", "/channel/" + id + (i == 0 ? "" : "/" + TABS[i]), "webPageType", "WEB_PAGE_TYPE_CHANNEL"))));
      tabs.add(t);
    }
    // The header comes in both forms, and metadata is built from the channel record.
    return o("header", channelHeader(ch, in), "metadata", channelMetadata(ch), "contents", at("twoColumnBrowseResultsRenderer.tabs", tabs));
  }

  /** Both header forms: c4TabbedHeaderRenderer (read by the extractor stand-in) and pageHeaderRenderer (ChannelPagerFragment, tab titles). */
  JsonObject channelHeader(JsonObject ch, boolean in) {
    // The subscriber count is abbreviated by count() (e.g. "1.2K subscribers"). The video count
    // includes every type of the channel's videos.
    String id = ch.getString("id"), title = ch.getString("title"), subs = count(ch.getLong("subscribers")) + " subscribers", videos = videoCount(id) + " videos";
    // Shown as subscribed only when the request is signed in and the account lists the channel.
    boolean subscribed = in && strs(account().getArray("subscriptions")).contains(id);
    JsonObject c4 = o("channelId", id, "title", title, "avatar", avatarThumbs(id), "banner", bannerThumbs(id), "subscriberCountText", st(subs),
        "videosCountText", runs(videos), "channelHandleText", runs(ch.getString("handle")), "badges", badges(ch),
        "subscribeButton", at("subscribeButtonRenderer", o("subscribed", subscribed, "channelId", id)));
    // The view-model metadata has two rows: the handle, then subscribers and videos side by side.
    JsonArray rows = arr(at("metadataParts", arr(at("text.content", ch.getString("handle")))), at("metadataParts", arr(at("text.content", subs), at("text.content", videos))));
    JsonObject view = o("title", at("dynamicTextViewModel.text.content", title),
        "image", at("decoratedAvatarViewModel.avatar.avatarViewModel.image.sources", sources(avatarThumbs(id))),
        "banner", at("imageBannerViewModel.image.sources", sources(bannerThumbs(id))),
        "metadata", at("contentMetadataViewModel.metadataRows", rows),
        "description", at("descriptionPreviewViewModel.description.content", ch.getString("description")),
        "actions", at("flexibleActionsViewModel.actionsRows", arr(at("actions", arr(at("buttonViewModel.title", subscribed ? "Subscribed" : "Subscribe"))))));
    // Both header forms are sent in one object, so a reader of either finds its own.
    return o("c4TabbedHeaderRenderer", c4, "pageHeaderRenderer", o("pageTitle", title, "content", at("pageHeaderViewModel", view)));
  }

  JsonObject channelMetadata(JsonObject ch) {
    String id = ch.getString("id");
    return at("channelMetadataRenderer", o("title", ch.getString("title"), "description", ch.getString("description"), "externalId", id,
        "channelUrl", ORIGIN + "/channel/" + id, "vanityChannelUrl", "http://www.youtube.com/" + ch.getString("handle"), "avatar", avatarThumbs(id), "isFamilySafe", true));
  }

  /** Trending and its Music / Gaming / Films tabs (picked by params): the most viewed videos of the category, in one shelf. */
  JsonObject trending(String params) {
    // The params are decoded once, and the tab is picked from them.
    String p = decodeParams(params);
    // The choice is made by a substring of the decoded params. Anything without "charts", "gaming"
    // or "trailers", including empty params, selects the first tab.
    int sel = p.contains("charts") ? 1 : p.contains("gaming") ? 2 : p.contains("trailers") ? 3 : 0;
    JsonArray tabs = new JsonArray();
    for (int i = 0; i < KIOSKS.length; i++) {
      String cat = KIOSK_CATEGORIES[i];
      // Only plain videos are kept, never live or shorts. A null category keeps all of them.
      List<JsonObject> vs = videos(v -> type(v).equals("video") && (cat == null || cat.equals(v.getString("category"))));
      // The list is sorted by views, highest first. Every tab builds its list, but tab() keeps
      // only the selected one's content.
      vs.sort(Comparator.comparingLong((JsonObject v) -> v.getLong("views")).reversed());
      JsonObject shelf = at("shelfRenderer", o("title", runs(i == 0 ? "Trending videos" : KIOSKS[i]),
          "content", at("expandedShelfContentsRenderer.items", listed(vs, v -> at("videoRenderer", videoRenderer(v))))));
      JsonObject t = tab(KIOSKS[i], i == sel, sectionList(section(shelf)));
      // The first tab's null params are dropped by o(), so its endpoint carries only the browseId.
      t.getObject("tabRenderer").put("endpoint", at("browseEndpoint", o("browseId", "FEtrending", "params", KIOSK_PARAMS[i])));
      tabs.add(t);
    }
    return o("header", at("feedTabbedHeaderRenderer.title", runs("Trending")), "contents", at("twoColumnBrowseResultsRenderer.tabs", tabs));
  }

  JsonObject playlistPage(String pid, boolean in) {
    // A missing playlist gets an alert with 200, not an error status.
    JsonObject p = playlist(pid);
    if (p == null) return alert("The playlist does not exist.");
    // A private playlist is visible only to its signed-in owner; see visible().
    if (!visible(p, in)) return alert("This playlist is private.");
    JsonObject owner = channel(p.getString("channel"));
    // Listed ids with no video in the data are skipped everywhere below, including in the count.
    List<JsonObject> vids = known(p.getArray("videos"));
    // Editing is allowed only to the signed-in owner. Saved reflects the account's savedPlaylists.
    boolean editable = in && owned(p), saved = in && strs(account().getArray("savedPlaylists")).contains(pid);
    // "1 video" is singular, any other count plural. last is null for an empty list.
    JsonObject thumbs = playlistThumbs(p), count = runs(String.valueOf(vids.size()), vids.size() == 1 ? " video" : " videos"), last = latest(vids);
    long n = p.getLong("views", 0);
    // 0 gives "No views", 1 gives "1 view" and 1500 gives "1.5K views".
    JsonObject views = st(n == 0 ? "No views" : count(n) + (n == 1 ? " view" : " views"));
    // arr() drops a null, so an empty playlist has only two stats.
    JsonArray stats = arr(count, views, last == null ? null : runs("Last updated on ", date(last)));
    // The save toggle is disabled on the owner's own playlist.
    JsonObject header = o("playlistId", pid, "title", st(p.getString("title")), "numVideosText", runs(txt(count)), "descriptionText", st(p.getString("description", "")),
        "ownerText", channelRuns(owner), "ownerEndpoint", browseEndpoint(owner), "viewCountText", views, "stats", stats,
        "privacy", p.getString("privacy"), "isEditable", editable, "saveButton", at("toggleButtonRenderer", o("isToggled", saved, "isDisabled", editable)),
        "playlistHeaderBanner", at("heroPlaylistThumbnailRenderer.thumbnail", thumbs));
    // The sidebar repeats title, stats and thumbnail, then the owner block. An owner channel
    // missing from the data would throw here.
    JsonArray sidebar = arr(at("playlistSidebarPrimaryInfoRenderer", o("title", runs(p.getString("title")), "stats", stats, "thumbnailRenderer", at("playlistVideoThumbnailRenderer.thumbnail", thumbs))),
        at("playlistSidebarSecondaryInfoRenderer.videoOwner.videoOwnerRenderer", o("title", channelRuns(owner), "thumbnail", avatarThumbs(owner.getString("id")), "navigationEndpoint", browseEndpoint(owner))));
    // The video list's first page. Later pages come through continuation() with the same "pl"
    // kind.
    JsonObject list = at("playlistVideoListRenderer", o("playlistId", pid, "isEditable", editable, "canReorder", editable, "contents", page("pl", pid, "", 0, in)));
    return o("header", at("playlistHeaderRenderer", header), "sidebar", at("playlistSidebarRenderer.items", sidebar),
        "metadata", at("playlistMetadataRenderer", o("title", p.getString("title"), "description", p.getString("description", ""))),
        "contents", at("twoColumnBrowseResultsRenderer.tabs", arr(tab("", true, sectionList(section(list))))));
  }

  /**
   * A null header is dropped by o().
   */
  static JsonObject tabs(JsonObject header, JsonObject... tabs) { return o("header", header, "contents", at("twoColumnBrowseResultsRenderer.tabs", arr((Object[]) tabs))); }

  static JsonObject tab(String title, boolean selected, JsonObject content) {
    // Unselected tabs carry no content, whatever is passed in.
    return at("tabRenderer", o("title", title, "selected", selected, "content", selected ? content : null));
  }

  /**
   * Varargs arrays pass through arr(), so null sections are dropped.
   */
  static JsonObject sectionList(Object... sections) { return at("sectionListRenderer.contents", arr(sections)); }
  static JsonObject section(Object... items) { return at("itemSectionRenderer.contents", arr(items)); }

  /**
   * A shelf is wrapped in its own item section.
   */
  static JsonObject shelf(String title, JsonArray items) {
    return section(at("shelfRenderer", o("title", runs(title), "content", at("horizontalListRenderer.items", items))));
  }

  /**
   * An alert is an ordinary 200 answer; the client must look for alerts to notice it.
   */
  static JsonObject alert(String text) { return o("alerts", arr(at("alertRenderer", o("type", "ERROR", "text", st(text))))); }

  // --- lists and continuations. A token names the list, its key, an extra value and the offset of the page it asks for.

  static String token(String kind, String key, String extra, int offset) {
    // The five fields are joined by newlines and then base64url-encoded without padding.
    // token("pl", "PL1", "", 20) encodes "standin\npl\nPL1\n\n20". Key and extra must contain no
    // newline, or untoken finds more than five fields and rejects the token.
    return Base64.getUrlEncoder().withoutPadding().encodeToString(String.join("\n", "standin", kind, key, extra, String.valueOf(offset)).getBytes(StandardCharsets.UTF_8));
  }

  static String[] untoken(String token) {
    try {
      // The token is percent-decoded first, since clients may send it escaped. The standard base64
      // characters are mapped to URL-safe ones and '=' is removed, which the decoder accepts
      // unpadded.
      String[] t = new String(Base64.getUrlDecoder().decode(URLDecoder.decode(token, StandardCharsets.UTF_8).replace('+', '-').replace('/', '_').replace("=", "")),
          StandardCharsets.UTF_8).split("\n", -1);
      // Returns kind, key, extra and offset, in that order, dropping the "standin" marker.
      if (t.length == 5 && t[0].equals("standin")) return Arrays.copyOfRange(t, 1, 5);
    } catch (IllegalArgumentException ignored) {
    }
    // Bad base64, wrong field count or a missing marker all become the same 400.
    throw invalid("continuation");
  }

  /** Every entry of a list, wrapped as its container holds it. The account's lists throw when signed out. */
  JsonArray list(String kind, String key, String extra, boolean in) {
    // Signed-out requests still read the default account here. The "subs" and "history" branches
    // refuse them before using it.
    JsonObject acc = account();
    List<String> subs = strs(acc.getArray("subscriptions"));
    switch (kind) {
      case "home": { // most viewed first; personalised (a flag kept in the token): subscribed channels first
        // Shorts are left out of home; live videos stay.
        List<JsonObject> vs = videos(v -> !type(v).equals("short"));
        vs.sort(Comparator.comparingLong((JsonObject v) -> v.getLong("views")).reversed());
        // List.sort is stable, so this second sort only moves videos of subscribed channels ahead
        // (false sorts before true) and keeps the views order within each group.
        if (extra.equals("personal")) vs.sort(Comparator.comparing((JsonObject v) -> !subs.contains(v.getString("channel"))));
        return listed(vs, v -> at("richItemRenderer.content.videoRenderer", videoRenderer(v)));
      }
      case "subs": {
        if (!in) throw unauthenticated();
        List<JsonObject> vs = videos(v -> !type(v).equals("short") && subs.contains(v.getString("channel")));
        // uploadDate strings are compared as text. That matches date order for the ISO
        // year-month-day form that date() parses.
        vs.sort(Comparator.comparing((JsonObject v) -> v.getString("uploadDate")).reversed());
        return listed(vs, v -> at("richItemRenderer.content.videoRenderer", videoRenderer(v)));
      }
      case "history":
        if (!in) throw unauthenticated();
        // History keeps the stored order, with unknown ids dropped.
        return listed(known(acc.getArray("history")), v -> at("videoWithContextRenderer", videoWithContext(v)));
      case "pl": {
        JsonObject p = playlist(key);
        // A missing playlist gives 404. A private one asked for signed out gives 401. A private
        // one of another owner asked for signed in gives 404.
        if (p == null || !visible(p, in)) throw p != null && !in ? unauthenticated() : new Fail(404, "NOT_FOUND", "The playlist does not exist.");
        List<JsonObject> vs = known(p.getArray("videos"));
        JsonArray out = new JsonArray();
        // Each item's position i goes into its watch link and its index text.
        for (int i = 0; i < vs.size(); i++) out.add(at("playlistVideoRenderer", playlistVideo(vs.get(i), key, i)));
        return out;
      }
      case "ch-videos": case "ch-streams": case "ch-shorts": {
        // The list kind picks the video type: "ch-videos" keeps "video", "ch-streams" keeps "live"
        // and "ch-shorts" keeps "short".
        String want = kind.equals("ch-videos") ? "video" : kind.equals("ch-streams") ? "live" : "short";
        List<JsonObject> vs = videos(v -> v.getString("channel").equals(key) && type(v).equals(want));
        vs.sort(Comparator.comparing((JsonObject v) -> v.getString("uploadDate")).reversed());
        // Shorts are wrapped as shortsLockupViewModel, the others as videoRenderer, both inside
        // richItemRenderer.content.
        return listed(vs, v -> at("richItemRenderer.content", want.equals("short") ? at("shortsLockupViewModel", shortsLockup(v)) : at("videoRenderer", videoRenderer(v))));
      }
      case "ch-playlists":
        // Only public playlists of the channel are listed, in data order.
        return listed(objs(data.getArray("playlists")).stream().filter(p -> p.getString("channel").equals(key) && p.getString("privacy").equals("PUBLIC"))
            .collect(Collectors.toList()), this::gridPlaylist);
      case "ch-channels":
        // Featured channels that are missing from the data are skipped. An unknown key channel
        // would throw and become a 500.
        return listed(strs(channel(key).getArray("featured")).stream().map(this::channel).filter(c -> c != null).collect(Collectors.toList()),
            c -> at("gridChannelRenderer", channelRenderer(c)));
      case "comments":
        // The comments of video key, in stored order.
        return listed(objs(video(key).getArray("comments")), c -> at("commentThreadRenderer.comment.commentRenderer", comment(c, video(key))));
      case "search":
        // For search the key is the query and the extra value is the params, as page() received
        // them.
        return searchResults(key, extra);
      default:
        throw invalid("list " + kind);
    }
  }

  /** One page of a list, plus a continuationItemRenderer when more remain. History and search pages are grouped in an itemSectionRenderer. */
  JsonArray page(String kind, String key, String extra, int offset, boolean in) {
    // The whole list is rebuilt on every page, so a page reflects writes made since the previous
    // page.
    JsonArray all = list(kind, key, extra, in), out = new JsonArray();
    JsonObject sizes = data.getObject("pageSizes");
    // The page size comes from pageSizes by kind, else "default". With 25 items, size 10 and
    // offset 20, end is 25: five items and no continuation.
    int end = Math.min(all.size(), offset + (sizes.has(kind) ? sizes.getInt(kind) : sizes.getInt("default")));
    // An offset at or past the end gives an empty page instead of an exception.
    List<Object> part = offset < all.size() ? all.subList(offset, end) : List.of();
    // Only a non-empty history or search page is wrapped in a section. An empty page adds nothing.
    if ((kind.equals("history") || kind.equals("search")) && !part.isEmpty()) {
      JsonObject section = section(part.toArray());
      // The first history page is headed "Today" and every later page "Earlier".
      if (kind.equals("history")) section.getObject("itemSectionRenderer").put("header", at("itemSectionHeaderRenderer.title", runs(offset == 0 ? "Today" : "Earlier")));
      out.add(section);
    } else {
      out.addAll(part);
    }
    // A continuation item is added only when items remain past end. Its token carries end as the
    // next offset.
    if (end < all.size()) {
      // The API path chosen here must match what continuation() checks when the token comes back.
      String api = kind.equals("search") ? "search" : kind.equals("comments") ? "next" : "browse";
      out.add(at("continuationItemRenderer", o("trigger", "CONTINUATION_TRIGGER_ON_ITEM_SHOWN", "continuationEndpoint", o(
          "commandMetadata", at("webCommandMetadata", o("sendPost", true, "apiUrl", "/youtubei/v1/" + api)),
          "continuationCommand", o("token", token(kind, key, extra, end), "request", "CONTINUATION_REQUEST_TYPE_" + (api.equals("next") ? "WATCH_NEXT" : api.toUpperCase(Locale.ROOT)))))));
    }
    return out;
  }

  /**
   * A continuation: the token decides the list. Playlist pages (watch later, the account's playlists) answer to the
   * token alone, because the project posts those continuations anonymously; history and the subscriptions feed need
   * the same sign-in as their first page (401 otherwise).
   */
  JsonObject continuation(String token, String endpoint, boolean in) {
    // untoken throws a 400 for tokens this server did not make.
    String[] t = untoken(token);
    String kind = t[0];
    // A non-numeric offset would throw NumberFormatException and become a 500.
    int offset = Integer.parseInt(t[3]);
    // A token posted to another endpoint, e.g. a comments token sent to browse, is a 400.
    if (!endpoint.equals(kind.equals("search") ? "search" : kind.equals("comments") ? "next" : "browse")) throw invalid("token for another endpoint");
    // For "pl" the sign-in flag is forced to true, so list() neither answers 401 nor hides a
    // private playlist from its owner. Ownership is then judged against account(), which is the
    // default account when no cookie matched.
    JsonArray items = page(kind, t[1], t[2], offset, in || kind.equals("pl"));
    // Comments go to the comments section; every other list goes to the browse feed.
    JsonObject action = at("appendContinuationItemsAction", o("continuationItems", items, "targetId", kind.equals("comments") ? "comments-section" : "browse-feed"));
    // A search continuation also repeats the total count of results.
    if (kind.equals("search")) return o("estimatedResults", String.valueOf(searchResults(t[1], t[2]).size()), "onResponseReceivedCommands", arr(action));
    // Channel playlist continuations repeat the channel's metadata. An unknown channel id would
    // throw here.
    if (kind.equals("ch-playlists")) return o("metadata", channelMetadata(channel(t[1])), "onResponseReceivedActions", arr(action));
    if (!kind.equals("comments")) return o("onResponseReceivedActions", arr(action));
    // Later comment pages are plain appends; only the first page (offset 0) comes with the header.
    if (offset > 0) return o("onResponseReceivedEndpoints", arr(action));
    // The header counts every stored comment, not the page. 1234 gives "1,234 Comments" and 1
    // gives "1 Comment".
    int n = video(t[1]).getArray("comments").size();
    JsonObject header = at("commentsHeaderRenderer", o("countText", runs(String.format(Locale.US, "%,d", n), n == 1 ? " Comment" : " Comments"), "commentsCount", runs(String.valueOf(n))));
    // Two reload commands, header slot then body slot, both aimed at the comments section.
    return o("onResponseReceivedEndpoints", arr(
        at("reloadContinuationItemsCommand", o("slot", "RELOAD_CONTINUATION_SLOT_HEADER", "targetId", "comments-section", "continuationItems", arr(header))),
        at("reloadContinuationItemsCommand", o("slot", "RELOAD_CONTINUATION_SLOT_BODY", "targetId", "comments-section", "continuationItems", items))));
  }

  // --- next, player, search, suggestions

  JsonObject next(JsonObject b, boolean in) {
    // A continuation ignores videoId and is answered from its token.
    if (b.getString("continuation") != null) return continuation(b.getString("continuation"), "next", in);
    JsonObject v = video(b.getString("videoId", ""));
    // An unknown video is a 200 with a promo message, not an error.
    if (v == null) return at("contents.twoColumnWatchNextResults.results.results.contents", arr(section(at("backgroundPromoRenderer.title", runs("This video isn't available anymore")))));
    String id = v.getString("id"), views = String.format(Locale.US, "%,d", v.getLong("views"));
    JsonObject ch = channel(v.getString("channel"));
    // Liked and subscribed states show only when the request is signed in.
    boolean liked = in && strs(account().getArray("liked")).contains(id), subscribed = in && strs(account().getArray("subscriptions")).contains(ch.getString("id"));
    JsonObject like = at("segmentedLikeDislikeButtonViewModel.likeButtonViewModel.likeButtonViewModel.toggleButtonViewModel.toggleButtonViewModel",
        o("defaultButtonViewModel", at("buttonViewModel.title", count(v.getLong("likes"))), "isToggled", liked));
    // A live video's date reads "Started streaming on ..."; its view count reads "watching now"
    // instead of "views".
    JsonObject primary = o("title", runs(v.getString("title")), "dateText", st((live(v) ? "Started streaming on " : "") + date(v)), "relativeDateText", st(v.getString("published")),
        "viewCount", at("videoViewCountRenderer", o("viewCount", live(v) ? runs(views, " watching now") : st(views + " views"), "isLive", live(v),
            "shortViewCount", st(count(v.getLong("views")) + (live(v) ? " watching" : " views")))),
        "videoActions", at("menuRenderer.topLevelButtons", arr(like)));
    JsonObject owner = o("title", channelRuns(ch), "navigationEndpoint", browseEndpoint(ch), "thumbnail", avatarThumbs(ch.getString("id")),
        "subscriberCountText", st(count(ch.getLong("subscribers")) + " subscribers"), "badges", badges(ch));
    JsonObject secondary = o("owner", at("videoOwnerRenderer", owner), "attributedDescription", at("content", v.getString("description")),
        "description", runs(v.getString("description")), "subscribeButton", at("subscribeButtonRenderer", o("subscribed", subscribed, "channelId", ch.getString("id"))));
    // With comments turned off a message is shown. Otherwise a continuation with a comments token
    // at offset 0 is shown, and continuation() answers it with the header and first page.
    JsonObject comments = v.getBoolean("commentsOff") ? o("sectionIdentifier", "comment-item-section", "contents", arr(at("messageRenderer.text", runs("Comments are turned off."))))
        : o("sectionIdentifier", "comment-item-section", "targetId", "comments-section", "contents", arr(at("continuationItemRenderer", o(
        "trigger", "CONTINUATION_TRIGGER_ON_ITEM_SHOWN", "continuationEndpoint", o("commandMetadata", at("webCommandMetadata", o("sendPost", true, "apiUrl", "/youtubei/v1/next")),
            "continuationCommand", o("token", token("comments", id, "", 0), "request", "CONTINUATION_REQUEST_TYPE_WATCH_NEXT"))))));
    // related: the channel's other videos, then the most viewed, with one of the channel's playlists (a lockup) third
    List<JsonObject> related = videos(x -> !x.getString("id").equals(id) && type(x).equals("video"));
    // Same-channel videos sort first (false before true). Within each group, views are ordered
    // highest first by negating them.
    related.sort(Comparator.comparing((JsonObject x) -> !x.getString("channel").equals(ch.getString("id"))).thenComparing(x -> -x.getLong("views")));
    // At most 8 related videos are kept.
    JsonArray rel = listed(related.subList(0, Math.min(8, related.size())), x -> at("compactVideoRenderer", videoRenderer(x)));
    // The channel's first public playlist, if it has one, is inserted at index 2. With fewer than
    // 2 videos it goes at the end.
    objs(data.getArray("playlists")).stream().filter(p -> p.getString("channel").equals(ch.getString("id")) && p.getString("privacy").equals("PUBLIC"))
        .findFirst().ifPresent(p -> rel.add(Math.min(2, rel.size()), at("lockupViewModel", lockup(p))));
    // Primary info, secondary info, then the comments section, in that order.
    JsonArray results = arr(at("videoPrimaryInfoRenderer", primary), at("videoSecondaryInfoRenderer", secondary), at("itemSectionRenderer", comments));
    return o("currentVideoEndpoint", at("watchEndpoint.videoId", id), "contents", at("twoColumnWatchNextResults",
        o("results", at("results.contents", results), "secondaryResults", at("secondaryResults.results", rel))));
  }

  /** Stream info; every format's url serves the same small media file (one second of silent AAC in MP4). */
  JsonObject player(JsonObject b) {
    JsonObject v = video(b.getString("videoId", ""));
    // Unknown ids give an ERROR playability status with 200, and no streaming data.
    if (v == null) return at("playabilityStatus", o("status", "ERROR", "reason", "This video is unavailable"));
    // Both formats report the media file's real byte length. The duration is 44 × 1024 × 1000 /
    // 44100, which is 1021 ms after integer division.
    String id = v.getString("id"), len = String.valueOf(mp4().length), ms = String.valueOf(MEDIA_FRAMES * 1024L * 1000 / 44100);
    String secs = String.valueOf(v.getLong("lengthSeconds")), views = String.valueOf(v.getLong("views"));
    JsonObject ch = channel(v.getString("channel"));
    // The URL's mime parameter decides the Content-Type handle sends back, so the same bytes come
    // as video/mp4 here.
    JsonObject progressive = o("itag", 18, "url", ORIGIN + "/videoplayback?id=" + id + "&itag=18&source=standin&mime=video%2Fmp4",
        "mimeType", "video/mp4; codecs=\"avc1.42001E, mp4a.40.2\"", "bitrate", 100000, "averageBitrate", 100000, "width", 640, "height", 360,
        "qualityLabel", "360p", "quality", "medium", "fps", 30, "contentLength", len, "approxDurationMs", ms, "audioQuality", "AUDIO_QUALITY_LOW",
        "audioSampleRate", "44100", "audioChannels", 1, "projectionType", "RECTANGULAR");
    // The audio-only format points at the same file, served as audio/mp4.
    JsonObject audio = o("itag", 140, "url", ORIGIN + "/videoplayback?id=" + id + "&itag=140&source=standin&mime=audio%2Fmp4",
        "mimeType", "audio/mp4; codecs=\"mp4a.40.2\"", "bitrate", 48000, "averageBitrate", 48000, "contentLength", len, "approxDurationMs", ms,
        "audioQuality", "AUDIO_QUALITY_MEDIUM", "audioSampleRate", "44100", "audioChannels", 1, "quality", "tiny", "projectionType", "RECTANGULAR");
    // isLive is null for videos that are not live, so o() leaves it out.
    JsonObject details = o("videoId", id, "title", v.getString("title"), "lengthSeconds", secs, "channelId", ch.getString("id"), "author", ch.getString("title"),
        "shortDescription", v.getString("description"), "viewCount", views, "isLiveContent", live(v), "isLive", live(v) ? true : null,
        "isOwnerViewing", false, "isCrawlable", true, "isPrivate", false, "allowRatings", true, "thumbnail", videoThumbs(id), "keywords", arr(v.getString("category")));
    // publishDate and uploadDate both take the data's uploadDate.
    JsonObject micro = o("title", st(v.getString("title")), "description", st(v.getString("description")), "lengthSeconds", secs,
        "ownerProfileUrl", "http://www.youtube.com/" + ch.getString("handle"), "externalChannelId", ch.getString("id"), "ownerChannelName", ch.getString("title"),
        "category", v.getString("category"), "uploadDate", v.getString("uploadDate"), "publishDate", v.getString("uploadDate"), "viewCount", views,
        "isFamilySafe", true, "isUnlisted", false, "thumbnail", videoThumbs(id), "availableCountries", arr("US", "GB", "DE"));
    return o("playabilityStatus", o("status", "OK", "playableInEmbed", true),
        "streamingData", o("expiresInSeconds", "21540", "formats", arr(progressive), "adaptiveFormats", arr(audio)),
        "videoDetails", details, "microformat", at("playerMicroformatRenderer", micro));
  }

  JsonObject search(JsonObject b) {
    // Missing query or params default to "", and an empty query gives no results.
    String q = b.getString("query", ""), params = b.getString("params", "");
    // The first page is built with the sign-in flag false; the search list does not need it.
    return o("estimatedResults", String.valueOf(searchResults(q, params).size()), "refinements", arr(),
        "contents", at("twoColumnSearchResultsRenderer.primaryContents.sectionListRenderer.contents", page("search", q, params, 0, false)));
  }

  /** Channels, then videos (most viewed first), then public playlists whose text holds every word of the query; params keeps one kind. */
  JsonArray searchResults(String query, String params) {
    JsonArray out = new JsonArray();
    // A blank query returns nothing before any matching.
    if (query.isBlank()) return out;
    List<String> words = List.of(query.toLowerCase(Locale.ROOT).trim().split("\\s+"));
    // Every word must appear somewhere in the text, case ignored. "cat vid" matches "Video of my
    // cat".
    Predicate<String> match = text -> words.stream().allMatch(text.toLowerCase(Locale.ROOT)::contains);
    String p = decodeParams(params);
    // Decoded bytes 0x12, any byte, 0x10, then 2 keep channels only. Anything shorter or shaped
    // otherwise keeps all three kinds.
    int kind = p.length() >= 4 && p.charAt(0) == 0x12 && p.charAt(2) == 0x10 ? p.charAt(3) : 0; // {2: {2: type}}: 1 video, 2 channel, 3 playlist
    // Channels match on title, handle and description together.
    if (kind == 0 || kind == 2) for (JsonObject c : objs(data.getArray("channels")))
      if (match.test(c.getString("title") + " " + c.getString("handle") + " " + c.getString("description"))) out.add(at("channelRenderer", channelRenderer(c)));
    if (kind == 0 || kind == 1) {
      // Videos of every type match on their title, description and channel title.
      List<JsonObject> vs = videos(v -> match.test(v.getString("title") + " " + v.getString("description") + " " + channel(v.getString("channel")).getString("title")));
      vs.sort(Comparator.comparingLong((JsonObject v) -> v.getLong("views")).reversed());
      // Videos are added after the channels, most viewed first.
      for (JsonObject v : vs) out.add(at("videoRenderer", videoRenderer(v)));
    }
    if (kind == 0 || kind == 3) for (JsonObject pl : objs(data.getArray("playlists")))
      if (pl.getString("privacy").equals("PUBLIC") && match.test(pl.getString("title") + " " + channel(pl.getString("channel")).getString("title"))) {
        // The grid renderer's body is reused and extended into a playlistRenderer.
        JsonObject r = gridPlaylist(pl).getObject("gridPlaylistRenderer");
        // The count includes every listed id, even ones with no video in the data.
        r.put("videoCount", String.valueOf(pl.getArray("videos").size()));
        r.put("longBylineText", channelRuns(channel(pl.getString("channel"))));
        out.add(at("playlistRenderer", r));
      }
    return out;
  }

  /** Video and channel titles (lower case) that start with the input or have a word starting with it; at most 10. */
  JsonObject suggestions(String input) {
    // The input is trimmed and lower-cased. Whitespace alone suggests nothing.
    String in = input.toLowerCase(Locale.ROOT).trim();
    List<String> all = new ArrayList<>();
    // "#shorts" is removed from short titles before they are offered.
    videos(v -> true).forEach(v -> all.add(v.getString("title").replace("#shorts", "").trim().toLowerCase(Locale.ROOT)));
    objs(data.getArray("channels")).forEach(c -> all.add(c.getString("title").toLowerCase(Locale.ROOT)));
    // "cat" matches both "cat video" (by prefix) and "my cat video" (by word start). Prefix
    // matches sort first; the stable sort keeps data order inside each group. Duplicates are
    // dropped and at most 10 are returned.
    List<String> hits = in.isEmpty() ? List.of() : all.stream().filter(s -> s.startsWith(in) || s.contains(" " + in)).distinct()
        .sorted(Comparator.comparing((String s) -> !s.startsWith(in))).limit(10).collect(Collectors.toList());
    return o("contents", arr(at("searchSuggestionsSectionRenderer.contents", listed(hits, s -> at("searchSuggestionRenderer",
        o("suggestion", runs(s), "navigationEndpoint", at("searchEndpoint.query", s)))))));
  }

  // --- guide, account menu, shorts, writes

  /** The side menu; signed in, items[1] lists the subscriptions: two entries, then a collapsible entry with the rest and "Browse channels". */
  JsonObject guide(boolean in) {
    // Home, Shorts and Subscriptions appear for everyone.
    JsonObject main = at("guideSectionRenderer.items", arr(guideEntry("Home", "FEwhat_to_watch", null), guideEntry("Shorts", "FEshorts", null), guideEntry("Subscriptions", "FEsubscriptions", null)));
    // Signed out, a sign-in promo takes the place of the subscriptions section.
    if (!in) return o("items", arr(main, at("guideSigninPromoRenderer", o("actionText", runs("Sign in to like videos, comment, and subscribe."), "signInButton", at("buttonRenderer.text", runs("Sign in"))))));
    JsonArray items = new JsonArray(), more = new JsonArray();
    // Subscriptions keep account order; ids with no channel in the data are skipped.
    for (String c : strs(account().getArray("subscriptions"))) {
      if (channel(c) == null) continue;
      JsonObject e = guideEntry(channel(c).getString("title"), c, avatarThumbs(c));
      // liveBroadcasting is true when the channel has any live video.
      e.getObject("guideEntryRenderer").put("badges", o("liveBroadcasting", !videos(v -> v.getString("channel").equals(c) && live(v)).isEmpty()));
      (items.size() < 2 ? items : more).add(e);
    }
    // "Browse channels" always closes the expandable part, even with two or fewer subscriptions.
    more.add(guideEntry("Browse channels", "FEguide_builder", null));
    // "Show more" has a null browseId, so it gets no endpoint.
    items.add(at("guideCollapsibleEntryRenderer", o("expanderItem", guideEntry("Show more", null, null), "expandableItems", more)));
    return o("items", arr(main, at("guideSubscriptionsSectionRenderer", o("formattedTitle", st("Subscriptions"), "items", items))));
  }

  /**
   * A null browseId gives no navigation endpoint, a null thumb is dropped, and canonicalBaseUrl is
   * set only for "UC" ids.
   */
  static JsonObject guideEntry(String title, String browseId, JsonObject thumb) {
    return at("guideEntryRenderer", o("formattedTitle", st(title), "thumbnail", thumb, "accessibility", acc(title), "navigationEndpoint",
        browseId == null ? null : at("browseEndpoint", o("browseId", browseId, "canonicalBaseUrl", browseId.startsWith("UC") ? "/channel/" + browseId : null))));
  }

  JsonObject accountMenu(boolean in) {
    JsonObject acc = account();
    // "Your channel" browses to the account's channel. "Sign in" and "Sign out" get a marker
    // endpoint whose only key, "hack", is true.
    Function<String, JsonObject> link = text -> at("compactLinkRenderer", o("title", runs(text), "navigationEndpoint",
        text.equals("Your channel") ? at("browseEndpoint.browseId", acc.getString("channel")) : at(text.equals("Sign in") ? "signInEndpoint.hack" : "signOutEndpoint.hack", true)));
    // Signed in, the menu shows the account's header. A brand account's null email is dropped by
    // o(). Signed out, only a "Sign in" link is shown.
    JsonObject menu = at("multiPageMenuRenderer", in
        ? o("header", at("activeAccountHeaderRenderer", o("accountName", st(acc.getString("name")), "email", acc.getBoolean("brand") ? null : st(acc.getString("email")),
                "channelHandle", st(channel(acc.getString("channel")).getString("handle")), "accountPhoto", avatarThumbs(acc.getString("channel")),
                "manageAccountTitle", runs("Manage your Google Account"))),
            "sections", arr(at("multiPageMenuSectionRenderer.items", arr(link.apply("Your channel"), link.apply("Sign out")))))
        : o("sections", arr(at("multiPageMenuSectionRenderer.items", arr(link.apply("Sign in"))))));
    // The menu is wrapped as a dropdown popup action.
    return o("actions", arr(at("openPopupAction", o("popupType", "DROPDOWN", "popup", menu))));
  }

  /** The Shorts player's item: the short named in playerRequest.videoId, else the newest short. */
  JsonObject reel(JsonObject b) {
    // A missing or non-text videoId counts as "".
    String want = g(b, "playerRequest.videoId") instanceof String s ? s : "";
    List<JsonObject> shorts = videos(v -> type(v).equals("short"));
    shorts.sort(Comparator.comparing((JsonObject v) -> v.getString("uploadDate")).reversed());
    // A known id of any type is used as is; otherwise the newest short is used. With no shorts in
    // the data, get(0) throws and the request gets a 500.
    JsonObject v = video(want) != null ? video(want) : shorts.get(0);
    // The like status is always INDIFFERENT, whatever the account has liked.
    JsonObject like = at("likeButtonRenderer", o("target", at("videoId", v.getString("id")), "likeStatus", "INDIFFERENT", "likeCount", v.getLong("likes")));
    return o("replacementEndpoint", at("reelWatchEndpoint.videoId", v.getString("id")), "overlay", at("reelPlayerOverlayRenderer", o("likeButton", like,
        "reelPlayerHeaderSupportedRenderers", at("reelPlayerHeaderRenderer", o("reelTitleText", runs(v.getString("title")), "channelTitleText", channelRuns(channel(v.getString("channel"))))))));
  }

  /** Writes (signed in only): subscriptions, playlist edits / create / delete, the add-to-playlist menu, history feedback and library saves. */
  JsonObject write(String endpoint, JsonObject b) {
    JsonObject acc = account();
    switch (endpoint) {
      case "subscription/subscribe":
      case "subscription/unsubscribe": {
        // endsWith("/subscribe") is false for "subscription/unsubscribe", since its last slash is
        // followed by "unsubscribe".
        boolean sub = endpoint.endsWith("/subscribe");
        List<String> ids = strs(arrayAt(b, "channelIds"));
        // All ids are checked before any change, so one unknown channel leaves the subscriptions
        // untouched.
        if (ids.isEmpty() || ids.stream().anyMatch(id -> channel(id) == null)) throw invalid("channelIds");
        JsonArray actions = new JsonArray();
        for (String id : ids) {
          // Removing before adding keeps each id once. Subscribing again moves the channel to the
          // end of the list.
          acc.getArray("subscriptions").remove(id);
          if (sub) acc.getArray("subscriptions").add(id);
          actions.add(at("updateSubscribeButtonAction", o("subscribed", sub, "channelId", id)));
        }
        return o("actions", actions);
      }
      case "browse/edit_playlist": {
        String pid = b.getString("playlistId", "");
        // editable() answers 403 unless the playlist is WL, LL or one the account owns.
        JsonArray list = editable(pid), results = new JsonArray();
        String said = "Saved to ";
        // Actions run in order. A failing action throws after earlier ones in the same request
        // have already changed the data.
        for (JsonObject a : objs(arrayAt(b, "actions"))) {
          String act = a.getString("action", "");
          if (act.equals("ACTION_ADD_VIDEO")) {
            String vid = a.getString("addedVideoId", "");
            if (video(vid) == null) throw invalid("video " + vid);
            // Adding a video already present changes nothing, but a result is still reported with
            // its setVideoId.
            if (!list.contains(vid)) list.add(vid);
            results.add(at("playlistEditVideoAddedResultData", o("videoId", vid, "setVideoId", setVideoId(pid, vid))));
          } else if (act.equals("ACTION_REMOVE_VIDEO") || act.equals("ACTION_REMOVE_VIDEO_BY_VIDEO_ID")) {
            // A removal names the video directly, or names a setVideoId that is matched against
            // each listed video's computed id.
            String vid = act.equals("ACTION_REMOVE_VIDEO_BY_VIDEO_ID") ? a.getString("removedVideoId")
                : strs(list).stream().filter(x -> setVideoId(pid, x).equals(a.getString("setVideoId"))).findFirst().orElse(null);
            // A video not in the list, or an unmatched setVideoId, is a 400.
            if (vid == null || !list.remove(vid)) throw invalid("not in the playlist");
            said = "Removed from ";
          } else {
            throw invalid("action " + act);
          }
        }
        // The toast says "Removed from " when any removal happened, else "Saved to ".
        return o("status", "STATUS_SUCCEEDED", "playlistEditResults", results, "actions", arr(toast(said, playlist(pid).getString("title"))));
      }
      case "playlist/create": {
        // The counter goes up before the title is checked, so a rejected create still uses a
        // number. The first id is "PLTestViewerNew" followed by 1 padded with zeros to 19 digits.
        String title = b.getString("title", "").trim(), pid = String.format("PLTestViewerNew%019d", ++created);
        if (title.isEmpty()) throw invalid("title");
        JsonArray vids = new JsonArray();
        // Unknown and repeated video ids are dropped.
        for (String v : strs(arrayAt(b, "videoIds"))) if (video(v) != null && !vids.contains(v)) vids.add(v);
        // Anything but "PUBLIC" or "UNLISTED", including a missing value, makes the playlist
        // private.
        String privacy = List.of("PUBLIC", "UNLISTED").contains(b.getString("privacyStatus", "")) ? b.getString("privacyStatus") : "PRIVATE";
        // The new playlist belongs to the account's channel, so owned() holds for it at once.
        data.getArray("playlists").add(o("id", pid, "channel", acc.getString("channel"), "title", title, "privacy", privacy, "description", "", "videos", vids));
        return o("playlistId", pid, "actions", arr(toast("Created playlist ", title)));
      }
      case "playlist/delete": {
        JsonObject p = find("playlists", b.getString("playlistId", ""));
        // Unknown and foreign playlists both give the same 403. WL and LL are never found here,
        // because find only looks in the data.
        if (p == null || !owned(p)) throw new Fail(403, "PERMISSION_DENIED", "The caller does not have permission");
        data.getArray("playlists").remove(p);
        // The deleted playlist is also removed from the account's saved list.
        acc.getArray("savedPlaylists").remove(p.getString("id"));
        return o("actions", arr(toast("Deleted ", p.getString("title"))));
      }
      case "playlist/get_add_to_playlist": {
        List<String> ids = strs(arrayAt(b, "videoIds"));
        JsonArray options = new JsonArray();
        // Watch later is always the first option, followed by the account's own playlists.
        List<JsonObject> mine = new ArrayList<>(List.of(playlist("WL")));
        mine.addAll(objs(data.getArray("playlists")).stream().filter(this::owned).collect(Collectors.toList()));
        for (JsonObject p : mine) {
          String pid = p.getString("id"), privacy = p.getString("privacy");
          // "ALL" means the playlist holds every selected video. No selection, or a partial one,
          // gives "NONE".
          options.add(at("playlistAddToOptionRenderer", o("playlistId", pid, "title", st(p.getString("title")), "privacy", privacy,
              "containsSelectedVideos", !ids.isEmpty() && strs(p.getArray("videos")).containsAll(ids) ? "ALL" : "NONE", "privacyIcon", at("iconType", "PRIVACY_" + privacy),
              "addToPlaylistServiceEndpoint", at("playlistEditEndpoint", o("playlistId", pid, "actions", listed(ids, v -> o("addedVideoId", v, "action", "ACTION_ADD_VIDEO")))),
              "removeFromPlaylistServiceEndpoint", at("playlistEditEndpoint", o("playlistId", pid,
                  "actions", listed(ids, v -> o("removedVideoId", v, "action", "ACTION_REMOVE_VIDEO_BY_VIDEO_ID")))))));
        }
        return o("contents", arr(at("addToPlaylistRenderer", o("playlists", options, "actions", arr(at("addToPlaylistCreateRenderer.buttonText", runs("Create new playlist")))))));
      }
      case "feedback": { // the history's "clear all" token empties the watch history
        JsonArray results = new JsonArray();
        for (String t : strs(arrayAt(b, "feedbackTokens"))) {
          // Only the account's history token is acted on. Other tokens are answered with
          // isProcessed false and change nothing.
          boolean clear = t.equals(acc.getString("historyFeedbackToken"));
          // The history array is emptied in place, so the history page and its list are empty from
          // then on.
          if (clear) acc.getArray("history").clear();
          results.add(o("isProcessed", clear));
        }
        return o("feedbackResponses", results);
      }
      default: { // like/like, like/removelike on target.playlistId: saved to the library or removed from it
        boolean like = endpoint.equals("like/like");
        // A missing or non-text target.playlistId counts as not found.
        JsonObject p = g(b, "target.playlistId") instanceof String s ? find("playlists", s) : null;
        // Passing true makes visible() hide only private playlists the account does not own.
        if (p == null || !visible(p, true)) throw new Fail(404, "NOT_FOUND", "Requested entity was not found.");
        JsonArray list = acc.getArray("savedPlaylists");
        // Removing before adding keeps each id once. Liking again moves the playlist to the end.
        list.remove(p.getString("id"));
        if (like) list.add(p.getString("id"));
        return o("actions", arr(toast(like ? "Saved to library: " : "Removed from library: ", p.getString("title"))));
      }
    }
  }

  static JsonObject toast(String text, String what) {
    // The toast text is the two runs in order, e.g. "Deleted " then the title.
    return at("openPopupAction", o("popupType", "TOAST", "popup", at("notificationActionRenderer.responseText", runs(text, what))));
  }

  /** The editable list of video ids behind a playlist id (WL, LL or one of the account's playlists), else 403. */
  JsonArray editable(String pid) {
    JsonObject p = playlist(pid);
    // The 403 covers both unknown ids and playlists of another channel.
    if (p == null || !owned(p)) throw new Fail(403, "PERMISSION_DENIED", "The caller does not have permission");
    // This is the live array. For WL and LL it is the account's own watchLater or liked array, so
    // changes land in the data.
    return p.getArray("videos");
  }

  /**
   * Two 8-digit hex hashCodes make a 16-character id that is the same for the same pair on every
   * call. A hashCode of -1 prints as FFFFFFFF.
   */
  static String setVideoId(String pid, String vid) { return String.format("%08X%08X", pid.hashCode(), vid.hashCode()); }

  // ------------------------------------------------------------------------------------------------ GET answers

  /** Plain HTML pages for the other www/m.youtube.com paths (the sign-in flow ends on https://m.youtube.com/); /sw.js gives the config alone. */
  Reply page(String host, String path, Map<String, String> q) {
    // The video comes from /watch?v=<id> or /shorts/<id>; the text after "/shorts/" is used whole.
    JsonObject v = path.equals("/watch") ? video(q.getOrDefault("v", "")) : path.startsWith("/shorts/") ? video(path.substring(8)) : null;
    // Only the first segment after /channel/ counts: "/channel/UCx/videos" looks up "UCx".
    JsonObject c = path.startsWith("/channel/") ? channel(path.substring(9).replaceFirst("/.*", "")) : null;
    JsonObject p = path.equals("/playlist") ? playlist(q.getOrDefault("list", "")) : null;
    // The title is prefixed with the item's title and " - " when a video, channel or playlist
    // matched, else it is plain.
    String title = (v != null ? v.getString("title") + " - " : c != null ? c.getString("title") + " - " : p != null ? p.getString("title") + " - " : "") + "YouTube";
    // The config call carries the API key, client version and visitor data from the data file.
    String cfg = "ytcfg.set(" + JsonWriter.string(o("INNERTUBE_API_KEY", data.getString("apiKey"), "INNERTUBE_CLIENT_VERSION", data.getString("clientVersion"),
        "INNERTUBE_CONTEXT_CLIENT_VERSION", data.getString("clientVersion"), "VISITOR_DATA", data.getString("visitorData"))) + ");";
    // /sw.js gets the bare ytcfg.set(...) call as JavaScript.
    if (path.equals("/sw.js")) return text(200, "text/javascript; charset=UTF-8", cfg);
    // '&' must be escaped first. Escaping '<' first would turn "&lt;" into "&amp;lt;".
    title = title.replace("&", "&amp;").replace("<", "&lt;");
    // ytcfg is defined as an empty object with set before the config call, so the inline script
    // runs without error in a browser.
    return text(200, "text/html; charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title><script>var ytcfg={set:function(){}};"
        + cfg + "</script></head><body><h1>" + title + "</h1><p>Stand-in page for https://" + host + path + "</p></body></html>");
  }

  Reply imageReply(String host, String path) {
    // Only /vi/<id>/... on i.ytimg.com is checked against the videos. Every other image path, on
    // either host, gets the picture.
    if (host.equals("i.ytimg.com") && path.startsWith("/vi/") && video(path.substring(4).replaceFirst("/.*", "")) == null) return text(404, "text/plain", "no such image");
    // .jpg and .jpeg paths get JPEG; any other path gets PNG.
    boolean jpeg = path.endsWith(".jpg") || path.endsWith(".jpeg");
    return new Reply(200, jpeg ? "image/jpeg" : "image/png", image(jpeg ? "jpg" : "png"));
  }

  // ------------------------------------------------------------------------------------------------ generated files

  private static final Map<String, byte[]> FILES = new HashMap<>();
  /**
   * 44 frames of 1024 samples each make 45056 samples, which at 44100 Hz is about 1.02 seconds.
   */
  static final int MEDIA_FRAMES = 44;
  /** One AAC-LC frame of silence (mono, 44.1 kHz). */
  static final byte[] SILENT_FRAME = {0x21, 0x10, 0x04, 0x60, (byte) 0x8c, 0x1c};

  /** The placeholder picture: a grey 160x90 field with one red disc. */
  static synchronized byte[] image(String format) {
    // Each format is drawn once and then served from FILES. The method is synchronized because
    // several pool threads may ask at once.
    return FILES.computeIfAbsent("image." + format, k -> {
      BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = img.createGraphics();
      g.setColor(new Color(0x9e9e9e));
      g.fillRect(0, 0, 160, 90);
      g.setColor(new Color(0xe53935));
      g.fillOval(55, 20, 50, 50);
      g.dispose();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      try {
        // ImageIO picks the writer by the format name, "jpg" or "png".
        ImageIO.write(img, format, out);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
      return out.toByteArray();
    });
  }

  /** The media file: an MP4 (ftyp, moov, mdat) with one AAC-LC track of MEDIA_FRAMES silent frames, about one second. */
  static synchronized byte[] mp4() {
    return FILES.computeIfAbsent("mp4", k -> {
      // 44 frames give 45056 samples and 1021 ms, which is the duration the player answer reports.
      int n = MEDIA_FRAMES, samples = n * 1024, ms = samples * 1000 / 44100;
      // ftyp: major brand "M4A ", minor version 512, then the compatible brands.
      byte[] ftyp = box("ftyp", "M4A ".getBytes(StandardCharsets.US_ASCII), i32(512), "isomiso2mp41".getBytes(StandardCharsets.US_ASCII));
      // The unity matrix shared by mvhd and tkhd.
      byte[] matrix = cat(i32(0x10000), i32(0), i32(0), i32(0), i32(0x10000), i32(0), i32(0), i32(0), i32(0x40000000));
      // ES descriptor: DecoderConfig (AAC, audio stream) with AudioSpecificConfig 0x1208 (AAC-LC, 44.1 kHz, mono), SLConfig
      byte[] esds = box("esds", i32(0), new byte[] {0x03, 25, 0, 1, 0, 0x04, 17, 0x40, 0x15, 0, 0x18, 0, 0, 0, (byte) 0xbb, (byte) 0x80, 0, 0, (byte) 0xbb, (byte) 0x80,
          0x05, 2, 0x12, 0x08, 0x06, 1, 2});
      // The audio sample entry: data reference 1, then channel count 1, 16-bit samples and a 44100
      // rate in 16.16 fixed point, followed by the esds box.
      byte[] mp4a = box("mp4a", new byte[6], i16(1), new byte[8], i16(1), i16(16), i16(0), i16(0), i32(44100 << 16), esds);
      byte[] mdat = new byte[0];
      // The sample data is the silent frame repeated n times.
      for (int i = 0; i < n; i++) mdat = cat(mdat, SILENT_FRAME);
      byte[] moov = null;
      // The first pass uses offset 0 only to learn moov's size. The offset is a fixed 4-byte
      // field, so the second pass yields the same size, and ftyp + moov + 8 (mdat's header) points
      // at the first frame.
      for (int offset = 0, pass = 0; pass < 2; pass++, offset = ftyp.length + moov.length + 8) { // the second pass knows the sample data's offset
        // The movie timescale is 1000, so ms is the movie duration. The media header below uses
        // 44100 and the sample count.
        moov = box("moov",
            box("mvhd", i32(0), i32(0), i32(0), i32(1000), i32(ms), i32(0x10000), i16(0x100), new byte[10], matrix, new byte[24], i32(2)),
            box("trak",
                box("tkhd", i32(3), i32(0), i32(0), i32(1), i32(0), i32(ms), new byte[8], i16(0), i16(0), i16(0x100), i16(0), matrix, i32(0), i32(0)),
                box("mdia",
                    box("mdhd", i32(0), i32(0), i32(0), i32(44100), i32(samples), i16(0x55c4), i16(0)),
                    box("hdlr", i32(0), i32(0), "soun".getBytes(StandardCharsets.US_ASCII), new byte[12], "SoundHandler\0".getBytes(StandardCharsets.US_ASCII)),
                    box("minf", box("smhd", i32(0), i16(0), i16(0)), box("dinf", box("dref", i32(0), i32(1), box("url ", i32(1)))),
                        box("stbl", box("stsd", i32(0), i32(1), mp4a), box("stts", i32(0), i32(1), i32(n), i32(1024)),
                            box("stsc", i32(0), i32(1), i32(1), i32(n), i32(1)), box("stsz", i32(0), i32(SILENT_FRAME.length), i32(n)),
                            box("stco", i32(0), i32(1), i32(offset)))))));
      }
      // The order must stay ftyp, moov, mdat, because the chunk offset above assumes it.
      return cat(ftyp, moov, box("mdat", mdat));
    });
  }

  /**
   * The size field counts the 8 header bytes. A box with an empty body is 8 bytes long.
   */
  static byte[] box(String type, byte[]... parts) {
    byte[] body = cat(parts);
    return cat(i32(body.length + 8), type.getBytes(StandardCharsets.US_ASCII), body);
  }

  /**
   * Big-endian: i32(512) gives 00 00 02 00.
   */
  static byte[] i32(int v) { return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v}; }
  static byte[] i16(int v) { return new byte[] {(byte) (v >>> 8), (byte) v}; }

  static byte[] cat(byte[]... parts) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] p : parts) out.writeBytes(p);
    return out.toByteArray();
  }

  // ------------------------------------------------------------------------------------------------ renderers

  /** videoRenderer; also the body of gridVideoRenderer and compactVideoRenderer. */
  JsonObject videoRenderer(JsonObject v) {
    // The duration text comes from duration(), e.g. 65 seconds gives "1:05".
    String id = v.getString("id"), dur = duration(v.getLong("lengthSeconds")), title = v.getString("title");
    JsonObject ch = channel(v.getString("channel"));
    boolean live = live(v), isShort = type(v).equals("short");
    // One channel record feeds all three bylines, the avatar and the badges. An unknown channel id
    // would throw here.
    return o("videoId", id, "thumbnail", videoThumbs(id), "title", o("runs", arr(at("text", title)), "accessibility", acc(title + " by " + ch.getString("title"))),
        "longBylineText", channelRuns(ch), "ownerText", channelRuns(ch), "shortBylineText", channelRuns(ch),
        "publishedTimeText", live ? null : st(v.getString("published")), "lengthText", live ? null : o("simpleText", dur, "accessibility", acc(v.getLong("lengthSeconds") + " seconds")),
        "viewCountText", live ? runs(String.format(Locale.US, "%,d", v.getLong("views")), " watching") : st(String.format(Locale.US, "%,d views", v.getLong("views"))),
        "shortViewCountText", st(count(v.getLong("views")) + (live ? " watching" : " views")), "navigationEndpoint", watchEndpoint(v, null, -1), "ownerBadges", badges(ch),
        "badges", live ? arr(at("metadataBadgeRenderer", o("style", "BADGE_STYLE_TYPE_LIVE_NOW", "label", "LIVE"))) : null,
        "channelThumbnailSupportedRenderers", at("channelThumbnailWithLinkRenderer", o("thumbnail", avatarThumbs(ch.getString("id")), "navigationEndpoint", browseEndpoint(ch))),
        "detailedMetadataSnippets", arr(at("snippetText", runs(v.getString("description")))), "descriptionSnippet", runs(v.getString("description")),
        "thumbnailOverlays", arr(at("thumbnailOverlayTimeStatusRenderer", o("text", st(live ? "LIVE" : isShort ? "SHORTS" : dur), "style", live ? "LIVE" : isShort ? "SHORTS" : "DEFAULT"))));
  }

  /** The history's item form (videoWithContextRenderer): a videoRenderer with the mobile names for title and channel avatar. */
  JsonObject videoWithContext(JsonObject v) {
    // The item is built as a videoRenderer and then has fields renamed.
    JsonObject r = videoRenderer(v);
    // remove returns the old value, so each field moves to its new key.
    r.put("headline", r.remove("title"));
    r.put("channelThumbnail", r.remove("channelThumbnailSupportedRenderers"));
    // Every history item is marked watched.
    r.put("isWatched", true);
    return r;
  }

  JsonObject playlistVideo(JsonObject v, String pid, int index) {
    JsonObject ch = channel(v.getString("channel"));
    // The setVideoId depends on the playlist, so the same video has another id in another list.
    return o("videoId", v.getString("id"), "setVideoId", setVideoId(pid, v.getString("id")), "thumbnail", videoThumbs(v.getString("id")),
        "title", o("runs", arr(at("text", v.getString("title"))), "accessibility", acc(v.getString("title"))), "index", st(String.valueOf(index + 1)),
        "shortBylineText", channelRuns(ch), "lengthText", live(v) ? null : st(duration(v.getLong("lengthSeconds"))), "lengthSeconds", String.valueOf(v.getLong("lengthSeconds")),
        "videoInfo", runs(count(v.getLong("views")) + " views", " • ", v.getString("published")), "navigationEndpoint", watchEndpoint(v, pid, index), "isPlayable", true);
  }

  /** The Shorts tab's item form; navigationEndpoint and thumbnailOverlays are there because the project's YouTubeShortInfoItemExtractor walks them. */
  JsonObject shortsLockup(JsonObject v) {
    String id = v.getString("id");
    // For a short, watchEndpoint gives the reelWatchEndpoint form; the same object serves onTap
    // and navigationEndpoint.
    JsonObject nav = watchEndpoint(v, null, -1);
    // The accessibility text joins the title, the abbreviated views and "play Short".
    return o("entityId", "shorts-shelf-item-" + id, "accessibilityText", v.getString("title") + ", " + count(v.getLong("views")) + " views - play Short",
        "thumbnail", at("sources", arr(o("url", "https://i.ytimg.com/vi/" + id + "/oardefault.jpg", "width", 1080, "height", 1920))),
        "overlayMetadata", o("primaryText", at("content", v.getString("title")), "secondaryText", at("content", count(v.getLong("views")) + " views")),
        "onTap", at("innertubeCommand", nav), "navigationEndpoint", nav, "thumbnailOverlays", arr());
  }

  /** A wrapped gridPlaylistRenderer (channel playlists tab, library shelf). */
  JsonObject gridPlaylist(JsonObject p) {
    String pid = p.getString("id");
    // Only ids with a video in the data are counted.
    List<JsonObject> vids = known(p.getArray("videos"));
    int n = vids.size();
    JsonObject owner = channel(p.getString("channel")), last = latest(vids);
    // publishedTimeText reads "Updated " plus the newest video's published text, and is dropped
    // for an empty playlist.
    return at("gridPlaylistRenderer", o("playlistId", pid, "title", runs(p.getString("title")), "thumbnail", playlistThumbs(p), "thumbnails", arr(playlistThumbs(p)),
        "videoCountText", runs(String.valueOf(n), n == 1 ? " video" : " videos"), "videoCountShortText", st(String.valueOf(n)), "publishedTimeText", last == null ? null : st("Updated " + last.getString("published")),
        "shortBylineText", channelRuns(owner), "ownerBadges", badges(owner), "navigationEndpoint", at("browseEndpoint.browseId", "VL" + pid),
        "viewPlaylistText", o("runs", arr(o("text", "View full playlist", "navigationEndpoint", at("browseEndpoint.browseId", "VL" + pid)))), "privacy", p.getString("privacy")));
  }

  /** The related items' playlist form (lockupViewModel). */
  JsonObject lockup(JsonObject p) {
    // The count skips unknown ids, as gridPlaylist does.
    int n = known(p.getArray("videos")).size();
    JsonObject owner = channel(p.getString("channel"));
    JsonObject badge = at("thumbnailOverlayBadgeViewModel.thumbnailBadges", arr(at("thumbnailBadgeViewModel.text", n + (n == 1 ? " video" : " videos"))));
    // The command run spans the owner's whole title, from 0 to its length.
    JsonObject byline = at("text", o("content", owner.getString("title"), "commandRuns", arr(o("startIndex", 0, "length", owner.getString("title").length(),
        "onTap", at("innertubeCommand", browseEndpoint(owner))))));
    JsonArray rows = arr(at("metadataParts", arr(byline)), at("metadataParts", arr(at("text.content", "View full playlist"))));
    // contentId is the bare playlist id, while the tap command browses to "VL" + id.
    return o("contentId", p.getString("id"), "contentType", "LOCKUP_CONTENT_TYPE_PLAYLIST",
        "contentImage", at("collectionThumbnailViewModel.primaryThumbnail.thumbnailViewModel", o("image", at("sources", sources(playlistThumbs(p))), "overlays", arr(badge))),
        "metadata", at("lockupMetadataViewModel", o("title", at("content", p.getString("title")), "metadata", at("contentMetadataViewModel.metadataRows", rows))),
        "rendererContext", at("commandContext.onTap.innertubeCommand.browseEndpoint.browseId", "VL" + p.getString("id")));
  }

  /** channelRenderer; also the body of gridChannelRenderer. */
  JsonObject channelRenderer(JsonObject c) {
    // This serves both search results and the channel lists, so its subscribe state comes from
    // account() without a sign-in check.
    String id = c.getString("id");
    return o("channelId", id, "title", st(c.getString("title")), "thumbnail", avatarThumbs(id), "navigationEndpoint", browseEndpoint(c),
        "subscriberCountText", st(count(c.getLong("subscribers")) + " subscribers"), "videoCountText", runs(String.valueOf(videoCount(id)), " videos"),
        "descriptionSnippet", runs(c.getString("description")), "ownerBadges", badges(c),
        "subscribeButton", at("subscribeButtonRenderer", o("subscribed", strs(account().getArray("subscriptions")).contains(id), "channelId", id)));
  }

  JsonObject comment(JsonObject c, JsonObject v) {
    // A comment's author is a channel id. An unknown author would throw and become a 500.
    JsonObject a = channel(c.getString("author"));
    return o("commentId", c.getString("id"), "contentText", runs(c.getString("text")), "authorText", st(a.getString("handle")),
        "authorThumbnail", avatarThumbs(a.getString("id")), "authorEndpoint", browseEndpoint(a), "publishedTimeText", runs(c.getString("published")),
        "voteCount", st(count(c.getLong("likes"))), "replyCount", 0, "authorIsChannelOwner", a.getString("id").equals(v.getString("channel")), "isLiked", false);
  }

  static JsonObject watchEndpoint(JsonObject v, String playlistId, int index) {
    String id = v.getString("id");
    // Shorts link to /shorts/<id> through a reelWatchEndpoint, ignoring playlist and index.
    if (type(v).equals("short")) return o("commandMetadata", at("webCommandMetadata", o("url", "/shorts/" + id, "webPageType", "WEB_PAGE_TYPE_SHORTS")),
        "reelWatchEndpoint", at("videoId", id));
    // Other videos link to /watch, with &list= when in a playlist. A negative index is dropped by
    // o().
    return o("commandMetadata", at("webCommandMetadata", o("url", "/watch?v=" + id + (playlistId == null ? "" : "&list=" + playlistId), "webPageType", "WEB_PAGE_TYPE_WATCH")),
        "watchEndpoint", o("videoId", id, "playlistId", playlistId, "index", index < 0 ? null : index));
  }

  static JsonObject browseEndpoint(JsonObject ch) {
    // Both the URL and canonicalBaseUrl are "/" plus the handle, while browseId is the channel id.
    return o("commandMetadata", at("webCommandMetadata", o("url", "/" + ch.getString("handle"), "webPageType", "WEB_PAGE_TYPE_CHANNEL")),
        "browseEndpoint", o("browseId", ch.getString("id"), "canonicalBaseUrl", "/" + ch.getString("handle")));
  }

  static JsonObject channelRuns(JsonObject ch) { return at("runs", arr(o("text", ch.getString("title"), "navigationEndpoint", browseEndpoint(ch)))); }

  static JsonArray badges(JsonObject ch) {
    // Only channels with verified true get the badge; the others get an empty array.
    return ch.getBoolean("verified") ? arr(at("metadataBadgeRenderer", o("style", "BADGE_STYLE_TYPE_VERIFIED", "tooltip", "Verified", "icon", at("iconType", "CHECK_CIRCLE_THICK")))) : arr();
  }

  static JsonObject videoThumbs(String id) {
    String base = "https://i.ytimg.com/vi/" + id + "/";
    // These URLs point at the image host. imageReply answers 404 for them when the video id is
    // unknown.
    return at("thumbnails", arr(o("url", base + "default.jpg", "width", 120, "height", 90), o("url", base + "mqdefault.jpg", "width", 320, "height", 180),
        o("url", base + "hqdefault.jpg", "width", 480, "height", 360)));
  }

  JsonObject playlistThumbs(JsonObject p) {
    List<JsonObject> vs = known(p.getArray("videos"));
    // An empty playlist, or one whose ids are all unknown, gets a placeholder URL. That path is
    // not under /vi/, so imageReply serves the picture for it.
    return vs.isEmpty() ? at("thumbnails", arr(o("url", "https://i.ytimg.com/img/no_thumbnail.jpg", "width", 480, "height", 360))) : videoThumbs(vs.get(0).getString("id"));
  }

  static JsonObject avatarThumbs(String channelId) {
    JsonArray t = new JsonArray();
    // Three square sizes, 48, 88 and 176, each put into the URL as "=s" plus the size.
    for (int s : new int[] {48, 88, 176}) t.add(o("url", "https://yt3.ggpht.com/ytc/" + channelId + "=s" + s + "-c-k-c0x00ffffff-no-rj", "width", s, "height", s));
    return at("thumbnails", t);
  }

  static JsonObject bannerThumbs(String channelId) {
    // Two banner widths, 1060 and 2120.
    return at("thumbnails", arr(o("url", "https://yt3.ggpht.com/banner/" + channelId + "=w1060-fcrop64=1,00005a57ffffa5a8-k-c0xffffffff-no-nd-rj", "width", 1060, "height", 175),
        o("url", "https://yt3.ggpht.com/banner/" + channelId + "=w2120-fcrop64=1,00005a57ffffa5a8-k-c0xffffffff-no-nd-rj", "width", 2120, "height", 351)));
  }

  /**
   * This returns the inner array itself, as the view models want it.
   */
  static JsonArray sources(JsonObject thumbs) { return thumbs.getArray("thumbnails"); }

  // ------------------------------------------------------------------------------------------------ data access

  JsonObject account() { return caller != null ? caller : data.getObject("account"); }

  JsonObject accountOf(String cookie) {
    // A missing cookie or SAPISID gives null, which matches no account, so caller becomes null.
    String sapisid = pairs(cookie, ";", false).get("SAPISID");
    // The default account is put first, so it wins when several accounts share a SAPISID.
    List<JsonObject> all = new ArrayList<>(objs(data.getArray("otherAccounts")));
    all.add(0, data.getObject("account"));
    // An account with no cookies object or no SAPISID would throw here.
    return all.stream().filter(a -> a.getObject("cookies").getString("SAPISID").equals(sapisid)).findFirst().orElse(null);
  }
  /**
   * This is a linear search of the data on every call.
   */
  JsonObject video(String id) { return find("videos", id); }
  JsonObject channel(String id) { return find("channels", id); }

  /** A playlist of the data, or the account's own lists WL (watch later) and LL (liked videos). */
  JsonObject playlist(String id) {
    // WL and LL are built fresh on each call. Their video list is the account's live array and
    // their owner is the account's channel, so owned() holds for the account they came from.
    if (id.equals("WL") || id.equals("LL")) return o("id", id, "channel", account().getString("channel"), "title", id.equals("WL") ? "Watch later" : "Liked videos",
        "privacy", "PRIVATE", "description", "", "videos", account().getArray(id.equals("WL") ? "watchLater" : "liked"));
    // Any other id is looked up among the data playlists; unknown ids give null.
    return find("playlists", id);
  }

  /**
   * Ownership is decided only by channel id, compared with account(), which is the caller or the
   * default account.
   */
  boolean owned(JsonObject p) { return p.getString("channel").equals(account().getString("channel")); }

  /** Public and unlisted playlists are visible to anyone; private ones only to their signed-in owner. */
  boolean visible(JsonObject p, boolean in) { return !p.getString("privacy").equals("PRIVATE") || (in && owned(p)); }

  JsonObject find(String array, String id) {
    // The first record whose id matches wins. An empty id matches nothing unless a record has an
    // empty id.
    for (JsonObject o : objs(data.getArray(array))) if (o.getString("id").equals(id)) return o;
    return null;
  }

  /**
   * A new list in data order, which callers sort in place without changing the data.
   */
  List<JsonObject> videos(Predicate<JsonObject> keep) { return objs(data.getArray("videos")).stream().filter(keep).collect(Collectors.toList()); }

  /** The videos of a list of ids that exist, in order. */
  List<JsonObject> known(JsonArray ids) { return strs(ids).stream().map(this::video).filter(v -> v != null).collect(Collectors.toList()); }
  /** The most recently uploaded of videos, or null when there are none: a playlist was last updated when its newest video came. */
  static JsonObject latest(List<JsonObject> videos) { return videos.stream().max(Comparator.comparing((JsonObject v) -> v.getString("uploadDate"))).orElse(null); }
  /**
   * Counts every type: videos, shorts and live.
   */
  int videoCount(String channelId) { return videos(v -> v.getString("channel").equals(channelId)).size(); }
  /**
   * A record without "type" counts as a plain video.
   */
  static String type(JsonObject v) { return v.getString("type", "video"); }
  static boolean live(JsonObject v) { return type(v).equals("live"); }

  static String date(JsonObject v) {
    // uploadDate must be ISO year-month-day, or parse throws and the request becomes a 500.
    LocalDate d = LocalDate.parse(v.getString("uploadDate"));
    // The format is the month's short English name, the day without padding, a comma, then the
    // year.
    return d.getMonth().getDisplayName(TextStyle.SHORT, Locale.US) + " " + d.getDayOfMonth() + ", " + d.getYear();
  }

  /**
   * Any element that is not an object makes the cast throw.
   */
  static List<JsonObject> objs(JsonArray a) { return a.stream().map(x -> (JsonObject) x).collect(Collectors.toList()); }
  /**
   * String.valueOf turns each element into text, so a non-text id is compared in its printed form.
   */
  static List<String> strs(JsonArray a) { return a.stream().map(String::valueOf).collect(Collectors.toList()); }

  static <T> JsonArray listed(List<T> items, Function<T, Object> f) {
    JsonArray a = new JsonArray();
    // The function's result is added as is; a null result is added as a JSON null.
    for (T t : items) a.add(f.apply(t));
    return a;
  }

  // ------------------------------------------------------------------------------------------------ JSON helpers

  /** A JSON object from key/value pairs; null values are left out. */
  static JsonObject o(Object... kv) {
    JsonObject j = new JsonObject();
    // A trailing key without a value is ignored. Dropping null values is what lets optional fields
    // vanish from the answers.
    for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) j.put((String) kv[i], kv[i + 1]);
    return j;
  }

  /** Nested objects along a dotted path, the last key holding the value: at("a.b", v) is {"a":{"b":v}}. */
  static JsonObject at(String path, Object value) {
    String[] keys = path.split("\\.");
    // The innermost object is built first and then wrapped outward. at("a.b.c", 1) gives
    // {"a":{"b":{"c":1}}}.
    JsonObject j = o(keys[keys.length - 1], value);
    for (int i = keys.length - 2; i >= 0; i--) j = o(keys[i], j);
    return j;
  }

  /** The value at a dotted path, or null. */
  static Object g(Object json, String path) {
    // Arrays are not indexed: any step through something that is not an object gives null.
    for (String k : path.split("\\.")) json = json instanceof JsonObject j ? j.get(k) : null;
    return json;
  }

  /**
   * A missing key gives a new empty array that is not stored in o, so adding to it changes
   * nothing.
   */
  static JsonArray arrayAt(JsonObject o, String key) { return o.has(key) ? o.getArray(key) : new JsonArray(); }

  static JsonArray arr(Object... xs) {
    JsonArray a = new JsonArray();
    // Null entries are skipped, which is how optional items such as a missing stat are left out.
    for (Object x : xs) if (x != null) a.add(x);
    return a;
  }

  /**
   * runs("a", "b") gives {"runs":[{"text":"a"},{"text":"b"}]}.
   */
  static JsonObject runs(String... texts) { return at("runs", listed(Arrays.asList(texts), t -> at("text", t))); }
  /**
   * The reverse of runs(): the texts are joined with nothing between them.
   */
  static String txt(JsonObject runs) { return runs.getArray("runs").stream().map(r -> ((JsonObject) r).getString("text")).collect(Collectors.joining()); }
  static JsonObject st(String text) { return at("simpleText", text); }
  static JsonObject acc(String label) { return at("accessibilityData.label", label); }

  /** "1.8M", "385K", "9.8K", "842": counts as the site abbreviates them. */
  static String count(long n) {
    // Below 1000 the number is shown whole, e.g. 842.
    if (n < 1000) return String.valueOf(n);
    double v = n;
    int u = -1;
    // Divide by 1000 at most three times. 1849999 becomes 1.849999 with u = 1 (M). The cap at B
    // means 5000000000000 gives "5000B".
    for (; v >= 1000 && u < 2; u++) v /= 1000;
    // Below 10 the value keeps one decimal, truncated rather than rounded, and a trailing ".0" is
    // removed. 9876 gives "9.8K" and 1000 gives "1K". From 10 up the whole part is shown, so
    // 385000 gives "385K".
    String s = v < 10 ? String.format(Locale.US, "%.1f", Math.floor(v * 10) / 10).replace(".0", "") : String.valueOf((long) v);
    return s + "KMB".charAt(u);
  }

  /**
   * Under an hour the form is m:ss; from an hour up it is h:mm:ss. 3725 gives "1:02:05".
   */
  static String duration(long s) { return s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60) : String.format("%d:%02d", s / 60, s % 60); }

  /** Innertube params as their raw protobuf bytes (one char per byte); "" when empty or not base64. */
  static String decodeParams(String params) {
    try {
      // The value is percent-decoded, the URL-safe characters are mapped back, and padding is
      // removed so it can be added back in the right amount below.
      String p = URLDecoder.decode(params, StandardCharsets.UTF_8).replace('-', '+').replace('_', '/').replace("=", "");
      // Padding is restored to a multiple of 4 characters. ISO-8859-1 maps each byte to exactly
      // one char, so byte values can be compared directly.
      return new String(Base64.getDecoder().decode(p + "=".repeat((4 - p.length() % 4) % 4)), StandardCharsets.ISO_8859_1);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  /** The channel tab a browse params value names (field 2 of its protobuf: "videos", "shorts", "streams", ...); "featured" when none. */
  static String tabName(String params) {
    String p = decodeParams(params);
    // Byte 0 must be 0x12 and byte 1 is the length of the name after it. Bytes 0x12, 6 followed by
    // "videos" give "videos". A length running past the end gives "featured".
    return p.length() < 2 || p.charAt(0) != 0x12 || p.charAt(1) + 2 > p.length() ? "featured" : p.substring(2, 2 + p.charAt(1));
  }
}
