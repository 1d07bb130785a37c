#!/usr/bin/env python3
"""Stand-in for the SDK's server (the real one can't be had here): answers the endpoints the SDK calls.

Wire format as the SDK uses it: request parameters in the header User-Agent1 ("0" + Base64 of a query string),
GET parameters in the query, POST parameters as a form; every answer is "0" + Base64 of a JSON object.
Settings (app key, pay switch, update, notice, accounts) come from settings.json beside this file, or the file
named by SDK_SERVER_SETTINGS. Each request is appended as one JSON line to the log file given as the first
argument (default: sdk-server.log in the working folder).
Run: python3 stubs/sdk-server/server.py [log-file]
"""
import base64, hashlib, json, os, sys, time, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qsl

HERE = os.path.dirname(os.path.abspath(__file__))
SETTINGS = json.load(open(os.environ.get("SDK_SERVER_SETTINGS", os.path.join(HERE, "settings.json")), encoding="utf-8"))
LOG = sys.argv[1] if len(sys.argv) > 1 else "sdk-server.log"


def md5(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest()


def b64decode(text):
    text = text.strip()
    return base64.b64decode(text + "=" * (-len(text) % 4)).decode("utf-8", "replace")


def user_params(headers):
    ua = headers.get("User-Agent1", "")
    if not ua.startswith("0"):
        return {}
    try:
        return dict(parse_qsl(b64decode(ua[1:]), keep_blank_values=True))
    except Exception:
        return {}


def answer(path, query, form, user):
    key = SETTINGS["app_key"]
    if path in ("/super/device", "/super/login", "/super/role", "/super/logout", "/api/error_log.php"):
        return {"result": 1, "desc": "ok"}
    if path == "/super/is_pay":
        return {"result": SETTINGS["is_pay"], "desc": ""}
    if path == "/s_version.php":
        update, notice = SETTINGS["update"], SETTINGS["notice"]
        if update["due"]:
            data = {k: update[k] for k in ("title", "content", "url", "forceupdate", "appver")}
            return {"result": 1, "desc": "", "type": "2", "data": data}
        if notice["due"]:
            return {"result": 1, "desc": "", "type": "1", "is_notice": "1", "notice_url": notice["url"]}
        return {"result": 1, "desc": "", "type": "1", "is_notice": "0"}
    if path == "/super_pay_order.php":
        goodid = query.get("goodid", "")
        if not goodid:
            return {"errcode": "1", "msg": "商品不存在", "desc": "no goodid"}
        order = uuid.uuid4().hex
        return {"errcode": "0", "msg": "", "desc": "", "orderid": order, "sign": md5(goodid + order + key)}
    if path == "/super_secure_order.php":
        order, pay_token = uuid.uuid4().hex, uuid.uuid4().hex
        sign = md5(query.get("app_id", "") + order + pay_token + user.get("user_id", "") + user.get("usertoken", "") + key)
        return {"errcode": "0", "msg": "", "orderid": order, "paytoken": pay_token, "sign": sign,
                "info": "order=" + order}
    if path == "/user/dologin":
        account = b64decode(form.get("account", ""))
        password = SETTINGS["accounts"].get(account)
        if password is None or b64decode(form.get("password", "")) != md5(password):
            return {"result": 0, "desc": "账号或密码错误"}
        token, stamp = uuid.uuid4().hex, str(int(time.time()))
        userid = str(int(md5(account)[:8], 16) % 10 ** 8)
        return {"result": 1, "desc": "登录成功", "status": "1", "userid": userid, "login_name": account,
                "token": token, "timestamp": stamp, "sign": md5(userid + token + stamp + key)}
    return None


class Handler(BaseHTTPRequestHandler):
    def handle_any(self, body):
        url = urlparse(self.path)
        query = dict(parse_qsl(url.query, keep_blank_values=True))
        form = dict(parse_qsl(body, keep_blank_values=True))
        user = user_params(self.headers)
        with open(LOG, "a", encoding="utf-8") as log:
            log.write(json.dumps({"method": self.command, "path": url.path, "query": query, "form": form,
                                  "user": user}, ensure_ascii=False) + "\n")
        if url.path.endswith(".html") or url.path == "/super_pay.php":
            self.reply(200, "text/html; charset=utf-8", "<html><head><title>%s</title></head><body>%s</body></html>"
                       % (url.path.strip("/"), url.path))
            return
        result = answer(url.path, query, form, user)
        if result is None:
            self.reply(404, "text/plain", "not found")
        else:
            payload = "0" + base64.b64encode(json.dumps(result, ensure_ascii=False).encode("utf-8")).decode()
            self.reply(200, "text/plain; charset=utf-8", payload)

    def reply(self, code, kind, text):
        data = text.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.handle_any("")

    def do_POST(self):
        length = int(self.headers.get("Content-Length", "0"))
        self.handle_any(self.rfile.read(length).decode("utf-8"))

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", SETTINGS["port"]), Handler).serve_forever()
