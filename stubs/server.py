#!/usr/bin/env python3
# Stand-in for the Komoot API (/komoot: tours, coordinates, sign-in) and the app's backend (/backend:
# the tutorial by language): serves stubs/data, and a placeholder image, on localhost:8790.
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
                return self.reply(200, (DATA / "placeholder.png").read_bytes())
            case ["komoot", "users", name, "tours"]:
                for user in users:
                    if user["username"] == name:
                        link = f"{base}/komoot/tours/%s/coordinates"
                        return self.json([{key: value for key, value in tour.items() if key != "coordinates"}
                                          | {"imageUrl": f"{base}/komoot/images/{tour['id']}.png",
                                             "coordinatesLink": link % tour["id"] if "coordinates" in tour else None}
                                          for tour in user["tours"]])
            case ["komoot", "tours", id, "coordinates"] if "coordinates" in tours.get(id, {}):
                return self.json({"items": [dict(lat=lat, lng=lng, alt=alt) for lat, lng, alt in tours[id]["coordinates"]]})
            case ["komoot", "account", "email", email]:
                for user in users:
                    credentials = base64.b64encode(f"{email}:{user['password']}".encode()).decode()
                    if user["email"] == email and self.headers["Authorization"] == "Basic " + credentials:
                        return self.json({"username": user["username"]})
                return self.reply(403, b"refused")
            case ["backend", "tutorial", language]:
                tutorial = json.loads((DATA / "tutorial.json").read_text()).get(language)
                if tutorial:
                    return self.json({kind: [dict(page, imageUrl=f"{base}/backend/images/{page['image']}") for page in pages]
                                      for kind, pages in tutorial.items()})
        self.reply(404, b"not found")

    def json(self, value):
        self.reply(200, json.dumps(value).encode())

    def reply(self, status, body):
        self.send_response(status)
        self.end_headers()
        self.wfile.write(body)


ThreadingHTTPServer(("localhost", int(sys.argv[1]) if sys.argv[1:] else 8790), Handler).serve_forever()
