#!/usr/bin/env python3
"""Stand-in for the app's own server (it cannot be had here).

Serves what app_server.json beside it holds, in the envelope the app reads, {code, message, data}:
  GET  /api/agreements  the agreement links (protocolType 1, 2, 7, 8 and protocolUrl)
  POST /api/config      {configKey} -> {status: 1, configValue: the JSON text of that config}
  POST /api/feedback    stores the feedback (appended to feedback.jsonl beside this file)
  GET  /pages/NAME      a plain local page for each agreement link
Start:  python3 stubs/servers/app_server.py [port]   (default 8091, the app's base_url_app)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'app_server.json'), encoding='utf-8') as f:
    DATA = json.load(f)


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, kind='application/json; charset=utf-8'):
        raw = body.encode() if isinstance(body, str) else body
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def envelope(self, code, message, data):
        self.reply(200, json.dumps({'code': code, 'message': message, 'data': data}, ensure_ascii=False))

    def do_GET(self):
        if self.path == '/api/agreements':
            self.envelope(200, 'ok', DATA['agreements'])
        elif self.path.startswith('/pages/') and self.path[7:] in DATA['pages']:
            title = DATA['pages'][self.path[7:]]
            self.reply(200, '<html><body><h1>%s</h1></body></html>' % title, 'text/html; charset=utf-8')
        else:
            self.send_error(404)

    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers.get('Content-Length', 0))) or b'{}')
        if self.path == '/api/config':
            config = DATA['configs'].get(body.get('configKey'))
            if config is None:
                self.envelope(404, 'no such config', None)
            else:
                self.envelope(200, 'ok', {'status': 1, 'configValue': json.dumps(config, ensure_ascii=False)})
        elif self.path == '/api/feedback':
            with open(os.path.join(HERE, 'feedback.jsonl'), 'a', encoding='utf-8') as out:
                out.write(json.dumps(body, ensure_ascii=False) + '\n')
            self.envelope(200, 'ok', 'received')
        else:
            self.send_error(404)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8091
    HTTPServer(('127.0.0.1', port), Handler).serve_forever()
