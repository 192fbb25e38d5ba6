#!/usr/bin/env python3
"""Stand-in for the exchange-rate server (an outside service that cannot be had here).

Answers the app's POST /exchange/single (form fields appkey, currency) from a table of rates
against one base currency (CNY), computing the cross rates for the requested currency:
{"status": 0, "msg": "ok", "result": {"list": {CODE: {"name", "rate", "updatetime"}}}}.
Start:  python3 stubs/servers/rate_server.py [port]   (default 8092, the app's base_url_rate)
"""
import json
import sys
import time
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs

# Yuan for one unit of each currency.
CNY_PER_UNIT = {'CNY': 1.0, 'USD': 7.1, 'EUR': 7.7, 'HKD': 0.91, 'JPY': 0.048, 'GBP': 9.0, 'KRW': 0.0053}
NAMES = {'CNY': '人民币', 'USD': '美元', 'EUR': '欧元', 'HKD': '港币', 'JPY': '日元', 'GBP': '英镑', 'KRW': '韩元'}


def rates(base):
    """How many units of each currency one unit of base buys."""
    if base not in CNY_PER_UNIT:
        return {'status': 202, 'msg': 'unknown currency', 'result': {'list': {}}}
    now = time.strftime('%Y-%m-%d %H:%M:%S')
    table = {code: {'name': NAMES[code], 'rate': '%.6f' % (CNY_PER_UNIT[base] / cny), 'updatetime': now}
             for code, cny in CNY_PER_UNIT.items() if code != base}
    return {'status': 0, 'msg': 'ok', 'result': {'list': table}}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path.rstrip('/') != '/exchange/single':
            self.send_error(404)
            return
        form = parse_qs(self.rfile.read(int(self.headers.get('Content-Length', 0))).decode())
        body = json.dumps(rates(form.get('currency', [''])[0]), ensure_ascii=False).encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8092
    HTTPServer(('127.0.0.1', port), Handler).serve_forever()
