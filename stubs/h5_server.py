#!/usr/bin/env python3
"""Stand-in for the H5 API server that the app posts to (the real one can't be had here).

Python 3 standard library only; it listens on 127.0.0.1, port 8120 unless one is given:
    python3 stubs/h5_server.py [port]
It takes the app's BaseRequest JSON body ({args, token, deviceinfo}) and answers in the
BaseResponse shape ({retcode, obj, msg: {error, prompt}}):
- POST /zyz/v1/common/get-app-version-info: the newest record (highest build) for args.source,
  read from versions.json beside this file.
- POST /zyz/v1/{role}/update-location: prints the upload and accepts it.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

VERSIONS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "versions.json")


def answer(retcode, obj=None, error="", prompt=""):
    return {"retcode": retcode, "obj": obj, "msg": {"error": error, "prompt": prompt}}


def app_version(args):
    with open(VERSIONS, encoding="utf-8") as f:
        records = [r for r in json.load(f) if r.get("source") == args.get("source")]
    if not records:
        return answer(0, error="no version", prompt="没有该应用的版本信息")
    return answer(1, max(records, key=lambda r: r["build"]))


def update_location(role, args):
    if not args.get("uuid"):
        return answer(0, error="uuid is empty", prompt="用户未登录")
    print("location: role=%s uuid=%s lat=%s lng=%s uploadTime=%s"
          % (role, args["uuid"], args.get("lat"), args.get("lng"), args.get("uploadTime")), flush=True)
    return answer(1)


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        parts = self.path.strip("/").split("/")
        try:
            args = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0)))).get("args") or {}
        except ValueError:
            return self.send_error(400, "body is not JSON")
        if parts == ["zyz", "v1", "common", "get-app-version-info"]:
            body = app_version(args)
        elif len(parts) == 4 and parts[:2] == ["zyz", "v1"] and parts[3] == "update-location":
            body = update_location(parts[2], args)
        else:
            return self.send_error(404)
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8120
    print("H5 API stand-in on http://127.0.0.1:%d" % port, flush=True)
    HTTPServer(("127.0.0.1", port), Handler).serve_forever()
