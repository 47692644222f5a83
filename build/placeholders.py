#!/usr/bin/env python3
"""Placeholder art: one small solid-shape PNG for each R.mipmap / R.drawable name the Java code uses that has no
file yet. Light colours (dark text stays readable on them; darker for button backgrounds, which carry white text), a colour per name, so that states differ.
Names ending in a state-like suffix (_bg, _shape, btn_, bt_) are rectangles, the others circles.
Run: python3 build/placeholders.py   (from the project root; writes src/main/res/{mipmap,drawable}-xhdpi)."""
import os, re, struct, zlib, hashlib, colorsys, sys
root = sys.argv[1] if len(sys.argv) > 1 else '.'
src, res = os.path.join(root, 'src/main/java'), os.path.join(root, 'src/main/res')

def png(w, h, rgb, circle):
    rows = b''
    for y in range(h):
        row = b'\0'
        for x in range(w):
            inside = not circle or (x - w / 2 + .5) ** 2 + (y - h / 2 + .5) ** 2 <= (w / 2) ** 2
            row += bytes(rgb) + (b'\xff' if inside else b'\0')
        rows += row
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))

names = set()
for d, _, fs in os.walk(src):
    for f in fs:
        if f.endswith('.java'):
            names |= set(re.findall(r'\bR\.(mipmap|drawable)\.(\w+)', open(os.path.join(d, f), encoding='utf-8', errors='replace').read()))
made = 0
for kind, name in sorted(names):
    if any(os.path.exists(os.path.join(res, kind + q, name + e)) for q in ('', '-xhdpi') for e in ('.png', '.xml', '.jpg')):
        continue
    hue = int(hashlib.md5(name.encode()).hexdigest()[:4], 16) / 65536.0
    button = re.search(r'(^bt_|^btn_|_bt$|_btn$)', name) is not None  # buttons carry white text: darker
    rgb = [int(c * 255) for c in colorsys.hls_to_rgb(hue, 0.4 if button else 0.78, 0.65)]
    rect = re.search(r'(_bg|bg_|_shape|shape_|^bt_|^btn_|_bt$|^text_|line)', name) is not None
    out = os.path.join(res, kind + '-xhdpi')
    os.makedirs(out, exist_ok=True)
    open(os.path.join(out, name + '.png'), 'wb').write(png(48, 48, rgb, not rect))
    made += 1
print('placeholders written:', made)
