#!/usr/bin/env python3
"""Stand-in for the school portal's API server, which can't be had here. It serves the two calls
of APIInterface from portal-data.json beside it, computing the report from the marks there.
Usage: python3 stubs/portal/portal.py PORT  (listens on 127.0.0.1)"""
import json
import os
import sys
from datetime import datetime
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "portal-data.json")) as f:
    DATA = json.load(f)


def class_divisions():
    return [{"class_id": c["class_id"], "class_name": c["class_name"],
             "division_id": d["division_id"], "division_name": d["division_name"]}
            for c in DATA["classes"] for d in c["divisions"]]


def is_date(text):
    try:
        return datetime.strptime(text, "%Y-%m-%d").strftime("%Y-%m-%d") == text
    except ValueError:
        return False


def hourly_attendance_report(query):
    """One row a student of the class and division asked (all when none is given): the present,
    late and absent marks between the two dates, both included, and their total."""
    start, end = query.get("from_date", [""])[0], query.get("to_date", [""])[0]
    if not (is_date(start) and is_date(end)):
        return None
    rows = []
    for student in DATA["students"]:
        if any(key in query and int(query[key][0]) != student[key]
               for key in ("class_id", "division_id", "student_id")):
            continue
        marks = [m["mark"] for m in DATA["attendance"]
                 if m["student_id"] == student["student_id"] and start <= m["date"] <= end]
        counts = {mark: marks.count(mark) for mark in ("present", "late", "absent")}
        rows.append({"student_name": student["student_name"], "roll_number": student["roll_number"],
                     "total_attendance": len(marks), **counts})
    return rows


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path == "/api/class_divisions":
            data = class_divisions()
        elif url.path == "/api/hourly_attendance_report":
            data = hourly_attendance_report(parse_qs(url.query))
            if data is None:
                return self.send_error(400, "from_date and to_date must be yyyy-MM-dd")
        else:
            return self.send_error(404)
        body = json.dumps({"data": data}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
