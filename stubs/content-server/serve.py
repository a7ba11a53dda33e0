#!/usr/bin/env python3
"""Stand-in for the app's two download hosts, content.example and downloads.example.

Builds each lesson zip from the plain files under lessons/ (the zip holds <Name>/<page>) and the
audio pack HCDV_LanleLixPro.zip (one short sox tone for every audio name in the asset database:
letters as <audio>.mp3, phrases as <audio>_f.ogg), lays them out under
target/content-server/A_Data/A_DuLieuUngDung_Online/, and serves that folder over HTTPS on
127.0.0.1 port 443 with Content-Length. Its certificate is a self-signed one for both host names,
made with openssl; keytool puts it in target/content-server-tls/trust.p12, the test JVM's trust
store. stubs/hosts maps both host names to 127.0.0.1 for the JVM (-Djdk.net.hosts.file). The
server goes into the background once it listens; a second start while it answers does nothing.
"""
import functools, http.server, os, socket, sqlite3, ssl, subprocess, sys, tempfile, zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
OUT = os.path.join(ROOT, "target", "content-server")
FILES = os.path.join(OUT, "A_Data", "A_DuLieuUngDung_Online")
TLS = os.path.join(ROOT, "target", "content-server-tls")
PORT = 443


def answering():
    with socket.socket() as s:
        return s.connect_ex(("127.0.0.1", PORT)) == 0


def build():
    os.makedirs(FILES, exist_ok=True)
    lessons = os.path.join(HERE, "lessons")
    for name in sorted(os.listdir(lessons)):
        with zipfile.ZipFile(os.path.join(FILES, name + ".zip"), "w") as z:
            for page in sorted(os.listdir(os.path.join(lessons, name))):
                z.write(os.path.join(lessons, name, page), name + "/" + page)
    db = sqlite3.connect(os.path.join(ROOT, "src", "main", "assets", "Tieng_Nhat.sqlite"))
    clips = [a + ".mp3" for (a,) in db.execute("SELECT DISTINCT audio FROM BangChuCai")]
    clips += [a + "_f.ogg" for (a,) in db.execute("SELECT DISTINCT audio FROM TiengNhat")]
    with tempfile.TemporaryDirectory() as tmp, zipfile.ZipFile(os.path.join(FILES, "HCDV_LanleLixPro.zip"), "w") as z:
        for i, clip in enumerate(clips):
            path = os.path.join(tmp, clip)
            subprocess.run(["sox", "-n", "-r", "22050", path, "synth", "0.3", "sine", str(300 + 10 * i)], check=True)
            z.write(path, "HCDV_LanleLixPro/" + clip)


def certify():
    os.makedirs(TLS, exist_ok=True)
    key, cert, trust = (os.path.join(TLS, name) for name in ("server.key", "server.crt", "trust.p12"))
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "30", "-keyout", key, "-out", cert,
                    "-subj", "/CN=content.example", "-addext", "subjectAltName=DNS:content.example,DNS:downloads.example"],
                   check=True, capture_output=True)
    if os.path.exists(trust):
        os.remove(trust)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "content-server", "-file", cert, "-keystore", trust,
                    "-storetype", "PKCS12", "-storepass", "changeit"], check=True, capture_output=True)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    return context


def main():
    if answering():
        return
    build()
    handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=OUT)
    server = http.server.ThreadingHTTPServer(("127.0.0.1", PORT), handler)
    server.socket = certify().wrap_socket(server.socket, server_side=True)
    if "--foreground" not in sys.argv and os.fork() > 0:
        return
    os.setsid()
    with open(os.path.join(ROOT, "target", "content-server.log"), "a") as log:
        os.dup2(log.fileno(), 2)
    server.serve_forever()


if __name__ == "__main__":
    main()
