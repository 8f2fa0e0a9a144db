#!/usr/bin/env python3
"""Stands in for the survey server, which can't be had here.

    python3 stubs/survey_server.py PORT EXPORT_FILE

POST /web/wsr.php?tasks=gpilogin_i, form field gpi_resp_id: a shopper of shoppers.json, beside
this file, answers {"status":1,"response":[{its fields}]}; any other id {"status":0}.
POST /web/wsr.php?tasks=gpiexport, form field result: a JSON array whose rows all name a known
shopper in shopper_id is appended to EXPORT_FILE, one JSON row a line, and answers
{"status":1}; anything else answers {"status":0} and stores nothing.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "shoppers.json")) as f:
    SHOPPERS = json.load(f)


def export_rows(result):
    try:
        rows = json.loads(result)
    except ValueError:
        return None
    if isinstance(rows, list) and all(isinstance(row, dict) and str(row.get("shopper_id")) in SHOPPERS for row in rows):
        return rows
    return None


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        url = urlparse(self.path)
        if url.path != "/web/wsr.php":
            self.send_error(404)
            return
        task = parse_qs(url.query).get("tasks", [""])[0]
        length = int(self.headers.get("Content-Length", 0))
        form = parse_qs(self.rfile.read(length).decode("utf-8"))
        reply = {"status": 0}
        if task == "gpilogin_i":
            shopper = SHOPPERS.get(form.get("gpi_resp_id", [""])[0])
            if shopper:
                reply = {"status": 1, "response": [shopper]}
        elif task == "gpiexport":
            rows = export_rows(form.get("result", [""])[0])
            if rows is not None:
                with open(EXPORT_FILE, "a") as out:
                    for row in rows:
                        out.write(json.dumps(row) + "\n")
                reply = {"status": 1}
        body = json.dumps(reply).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    EXPORT_FILE = sys.argv[2]
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
