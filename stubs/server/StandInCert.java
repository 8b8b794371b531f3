// Build-time helper of the stand-in for the video site's server (StandInServer.java): JDK only, run as
//   java stubs/server/StandInCert.java <outDir> <name>...      (e.g. www.youtube.com m.youtube.com i.ytimg.com yt3.ggpht.com)
// It writes, with keytool:
//   <outDir>/server.p12      key pair + self-signed certificate whose subjectAltNames are the names (+ localhost, 127.0.0.1)
//   <outDir>/server.cer      the certificate alone, PEM (for curl --cacert)
//   <outDir>/truststore.p12  a PKCS12 trust store holding only that certificate (-Djavax.net.ssl.trustStore, password changeit)
//   <outDir>/hosts           every name -> 127.0.0.1 (-Djdk.net.hosts.file)
// Nothing is committed; the files are made again when missing or when the list of names changes.
package com.aldator.app.standin;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StandInCert {
  static final String PASS = "changeit";

  public static void main(String[] args) throws Exception {
    if (args.length < 2) throw new IllegalArgumentException("usage: StandInCert <outDir> <name>...");
    Path out = Path.of(args[0]);
    List<String> names = new ArrayList<>(Arrays.asList(args).subList(1, args.length));
    Files.createDirectories(out);
    Path stampFile = out.resolve("names.txt");
    Path ks = out.resolve("server.p12"), cer = out.resolve("server.cer"), ts = out.resolve("truststore.p12");
    String stamp = String.join(",", names);
    if (Files.exists(ks) && Files.exists(ts) && Files.exists(cer) && Files.exists(stampFile)
        && Files.readString(stampFile).equals(stamp)) {
      System.out.println("[standin] certificate up to date in " + out);
    } else {
      for (Path p : List.of(ks, cer, ts)) Files.deleteIfExists(p);
      StringBuilder san = new StringBuilder("SAN=");
      for (String n : names) san.append("dns:").append(n).append(',');
      san.append("dns:localhost,ip:127.0.0.1");
      String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
      run(keytool, "-genkeypair", "-keystore", ks.toString(), "-storetype", "PKCS12", "-storepass", PASS,
          "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-startdate", "-1d",
          "-dname", "CN=" + names.get(0) + ", O=Stand-in video site", "-ext", san.toString());
      run(keytool, "-exportcert", "-rfc", "-keystore", ks.toString(), "-storepass", PASS, "-alias", "standin",
          "-file", cer.toString());
      run(keytool, "-importcert", "-noprompt", "-keystore", ts.toString(), "-storetype", "PKCS12",
          "-storepass", PASS, "-alias", "standin", "-file", cer.toString());
      Files.writeString(stampFile, stamp);
      System.out.println("[standin] keytool made " + ks + ", " + cer + " and " + ts + " (" + san + ")");
    }
    // With -Djdk.net.hosts.file the JVM resolves only from this file: list localhost and this machine's name too.
    StringBuilder hosts = new StringBuilder("# written by StandInCert.java\n127.0.0.1 localhost\n");
    for (String n : names) hosts.append("127.0.0.1 ").append(n).append('\n');
    try {
      String self = InetAddress.getLocalHost().getHostName();
      if (!self.equals("localhost") && !names.contains(self)) hosts.append("127.0.0.1 ").append(self).append('\n');
    } catch (IOException e) {
      System.out.println("[standin] no local host name: " + e);
    }
    Files.writeString(out.resolve("hosts"), hosts.toString());
  }

  static void run(String... cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String text = new String(p.getInputStream().readAllBytes());
    if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + " failed:\n" + text);
  }
}
