#!/usr/bin/env python3
"""Writes the placeholder image bundles of src/main/resources (read by unnamed.AssetLoader).

Bundle: short count, then per image its name (Java UTF), int length and PNG bytes. Every image
is one plain colour, sized to hold the frames the code cuts it into. Add a line and rerun.
"""
import os, struct, zlib

BUNDLES = {  # bundle: [(name, width, height, colour)]
    "home.av": [("buyLand", 24, 24, 0xa1887f)],
    "farm.av": [
        ("cut", 240, 24, 0xb0bec5), ("vp", 128, 16, 0x4fc3f7), ("w", 20, 20, 0x795548),
        ("g", 20, 12, 0x33691e), ("wg", 104, 9, 0x81d4fa), ("igs", 64, 16, 0x212121),
        ("oga", 12, 14, 0xfff8e1), ("tg", 14, 14, 0xffffff), ("ts", 44, 14, 0xe0e0e0),
        ("coin", 12, 12, 0xffc107), ("iB", 36, 13, 0xff7043), ("m", 54, 17, 0xffffff),
        ("tc", 26, 13, 0xe53935), ("00", 52, 13, 0xfff59d), ("01", 60, 14, 0xfff176),
        ("02", 76, 18, 0xffee58), ("10", 116, 22, 0xd7ccc8), ("11", 128, 25, 0xbcaaa4),
        ("12", 148, 28, 0xa1887f), ("20", 88, 15, 0xf8bbd0), ("21", 96, 18, 0xf48fb1),
        ("22", 116, 23, 0xf06292), ("30", 112, 23, 0x8d6e63), ("tiles", 240, 96, 0x7cb342),
    ],
    "effect.av": [("flD", 14, 4, 0xf8bbd0), ("hand", 16, 16, 0xffeb3b)],
    "dialLucky.av": [
        ("c", 24, 24, 0xffca28), ("sq", 64, 62, 0xd84315), ("q", 24, 24, 0x424242),
        ("st", 55, 11, 0xfff59d), ("cb", 6, 6, 0xffffff),
    ],
}


def png(w, h, rgb):
    row = b"\0" + bytes([rgb >> 16, rgb >> 8 & 255, rgb & 255]) * w
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * h)) + chunk(b"IEND", b""))


out = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "resources")
for bundle, images in BUNDLES.items():
    data = struct.pack(">h", len(images))
    for name, w, h, rgb in images:
        p = png(w, h, rgb)
        data += struct.pack(">H", len(name)) + name.encode() + struct.pack(">i", len(p)) + p
    open(os.path.join(out, bundle), "wb").write(data)
