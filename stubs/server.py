#!/usr/bin/env python3
# Stand-in for the Komoot API and for the app's own backend, which can't be reached from here.
# Serves what stubs/data holds on http://localhost:8790 (or the port given as argument):
#   /komoot/users/<username>/tours/     the user's tours, with their image and coordinates links
#   /komoot/tours/<id>/coordinates      a tour's coordinates with altitudes
#   /komoot/account/email/<email>/      sign-in: the user's Basic credentials give the username
#   /backend/tutorial/<language>        the tutorial steps and what's-new pages
#   /komoot/images/..., /backend/images/...   a placeholder image
# Anything else, an unknown user, tour or language, is 404; refused credentials are 403.
import base64, json, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path

DATA = Path(__file__).parent / "data"


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        base = "http://" + self.headers["Host"]
        users = json.loads((DATA / "komoot.json").read_text())
        tours = {str(tour["id"]): tour for user in users for tour in user["tours"]}
        match self.path.strip("/").split("/"):
            case [_, "images", *_]:
                return self.send(200, (DATA / "placeholder.png").read_bytes(), "image/png")
            case ["komoot", "users", name, "tours"]:
                for user in users:
                    if user["username"] == name:
                        return self.json([self.tour(tour, base) for tour in user["tours"]])
            case ["komoot", "tours", id, "coordinates"] if "coordinates" in tours.get(id, {}):
                return self.json({"items": [dict(lat=lat, lng=lng, alt=alt) for lat, lng, alt in tours[id]["coordinates"]]})
            case ["komoot", "account", "email", email]:
                for user in users:
                    credentials = base64.b64encode(f"{user['email']}:{user['password']}".encode()).decode()
                    if user["email"] == email and self.headers["Authorization"] == "Basic " + credentials:
                        return self.json({"username": user["username"]})
                return self.send(403, b"refused", "text/plain")
            case ["backend", "tutorial", language]:
                tutorial = json.loads((DATA / "tutorial.json").read_text()).get(language)
                if tutorial:
                    return self.json({kind: [dict(page, imageUrl=f"{base}/backend/images/{page['image']}") for page in pages]
                                      for kind, pages in tutorial.items()})
        self.send(404, b"not found", "text/plain")

    def tour(self, tour, base):
        answer = {key: value for key, value in tour.items() if key != "coordinates"}
        answer["imageUrl"] = f"{base}/komoot/images/{tour['id']}.png"
        if "coordinates" in tour:
            answer["coordinatesLink"] = f"{base}/komoot/tours/{tour['id']}/coordinates"
        return answer

    def json(self, value):
        self.send(200, json.dumps(value).encode(), "application/json")

    def send(self, status, body, kind):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer(("localhost", int(sys.argv[1]) if len(sys.argv) > 1 else 8790), Handler).serve_forever()
