#!/usr/bin/env python3
"""Placeholder art: one small solid-shape PNG for each R.mipmap / R.drawable name the Java code uses that has no
file yet. Light colours (dark text stays readable on them; darker for button backgrounds, which carry white text), a colour per name, so that states differ.
Names ending in a state-like suffix (_bg, _shape, btn_, bt_) are rectangles, the others circles.
Icon buttons without text (WORDS) carry their word on a light rectangle.
Run: python3 build/placeholders.py   (from the project root; writes src/main/res/{mipmap,drawable}-xhdpi)."""
import os, re, struct, zlib, hashlib, colorsys, sys
root = sys.argv[1] if len(sys.argv) > 1 else '.'
src, res = os.path.join(root, 'src/main/java'), os.path.join(root, 'src/main/res')

# Icon buttons that carry no text: the word drawn on their (light, rectangular) image; names may come from layouts.
WORDS = {'mipmap/iv_header_back': 'BACK', 'mipmap/iv_seven_search': 'SEARCH', 'mipmap/home_diet_tile': 'DIET', 'mipmap/home_daily_tile': 'DAILY CARD',
         'mipmap/check_sport': 'SPORT', 'mipmap/check_daily': 'PHOTO',
         'mipmap/daily_camera': 'CAMERA', 'mipmap/send_chat': 'CHAT',
         'mipmap/icon_article_like': 'LIKE', 'mipmap/icon_article_liked': 'LIKED',
         'mipmap/send_comment': 'SEND', 'mipmap/train_more': 'MORE',
         'mipmap/add_notice': 'ADD', 'mipmap/workout_play_bg': 'PLAY',
         'mipmap/workout_down_bg': 'DOWNLOAD', 'mipmap/video_prev': 'PREV',
         'mipmap/video_play': 'PLAY', 'mipmap/video_next': 'NEXT',
         'drawable/bg_numdian': '.', 'drawable/bg_number_check': 'DEL',
         'mipmap/team_edit': 'EDIT', 'mipmap/dynamic_checkin': 'CHECK IN',
         'mipmap/company_delete': 'DELETE', 'mipmap/donate_rules': 'RULES',
         'mipmap/club_phb': 'RANK', 'mipmap/club_add_pic': 'ADD PHOTO',
         'mipmap/company_current': 'CURRENT', 'drawable/iv_today': 'TODAY', 'drawable/iv_7_seq': 'WEEK', 'drawable/iv_21_seq': 'THREE WEEKS',
         'mipmap/iv_day0': 'NO DAY YET', 'mipmap/iv_day1': 'ONE DAY', 'mipmap/iv_day2': 'TWO DAYS', 'mipmap/iv_day3': 'THREE DAYS',
         'mipmap/photo_delete': 'DELETE', 'mipmap/medal_bg': 'MEDAL',
         'mipmap/bind_add': 'BIND', 'mipmap/weixin_syn_help': 'HOW',
         'mipmap/old_mine_setting': 'SETTINGS', 'mipmap/old_mine_go': 'GO', 'drawable/membership': 'VIP', 'drawable/membershipbg_vip': 'VIP',
         'mipmap/dialog_close': 'CLOSE', 'mipmap/action_last': 'PREV', 'mipmap/last_grey_bg': 'PREV',
         'mipmap/action_next': 'NEXT', 'mipmap/next_grey_bg': 'NEXT',
         'mipmap/gym_call': 'CALL', 'mipmap/scroll_top': 'TOP',
         'mipmap/train_video_play': 'PLAY', 'mipmap/train_video_pause': 'PAUSE',
         'mipmap/jt_clubcheckin_rt_bg2': 'NEXT', 'drawable/jt_clubcheckin_rt_bg': 'NEXT'}
# Backgrounds that the code writes light words on (as on buttons): darker.
DARK = {'drawable/tipic_bg'}  # the topic tags' #EEEEEE words
# A 5x7 capital font (and a dot): each letter is 7 rows of 5 bits, as hex.
FONT = dict(zip('ABCDEFGHIJKLMNOPQRSTUVWXYZ', '''
0e11111f111111 1e11111e11111e 0e11101010110e 1e11111111111e 1f10101e10101f 1f10101e101010 0e11101711110f
1111111f111111 0e04040404040e 0702020202120c 11121418141211 1010101010101f 111b1515111111 11111915131111
0e11111111110e 1e11111e101010 0e11111115120d 1e11111e141211 0f10100e01011e 1f040404040404 1111111111110e
11111111110a04 1111111515150a 11110a040a1111 11110a04040404 1f01020408101f'''.split()), **{'.': '00000000000c0c'})

def ink(word, x, y, w, h, s=4):
    """Whether pixel (x, y) of a w x h image falls on the word, drawn centred at s pixels a font dot."""
    x0, y0 = (w - (len(word) * 6 - 1) * s) // 2, (h - 7 * s) // 2
    c, r = (x - x0) // s, (y - y0) // s
    if x < x0 or y < y0 or r >= 7 or c >= len(word) * 6 or c % 6 == 5 or word[c // 6] not in FONT:
        return False
    return int(FONT[word[c // 6]][r * 2:r * 2 + 2], 16) >> (4 - c % 6) & 1 == 1

def png(w, h, rgb, circle, word=''):
    rows = b''
    for y in range(h):
        row = b'\0'
        for x in range(w):
            inside = not circle or (x - w / 2 + .5) ** 2 + (y - h / 2 + .5) ** 2 <= (w / 2) ** 2
            row += (b'\x20\x20\x20' if word and ink(word, x, y, w, h) else bytes(rgb)) + (b'\xff' if inside else b'\0')
        rows += row
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))

names = set()
for d, _, fs in os.walk(src):
    for f in fs:
        if f.endswith('.java'):
            names |= set(re.findall(r'\bR\.(mipmap|drawable)\.(\w+)', open(os.path.join(d, f), encoding='utf-8', errors='replace').read()))
names |= {tuple(k.split('/')) for k in WORDS}
made = 0
for kind, name in sorted(names):
    word = WORDS.get(kind + '/' + name, '')
    if not word and any(os.path.exists(os.path.join(res, kind + q, name + e)) for q in ('', '-xhdpi') for e in ('.png', '.xml', '.jpg')):
        continue
    hue = int(hashlib.md5(name.encode()).hexdigest()[:4], 16) / 65536.0
    button = re.search(r'(^bt_|^btn_|_bt$|_btn$)', name) is not None or kind + '/' + name in DARK  # white text on them: darker
    rgb = [int(c * 255) for c in colorsys.hls_to_rgb(hue, 0.4 if button and not word else 0.78, 0.65)]
    rect = word or re.search(r'(_bg|bg_|_shape|shape_|^bt_|^btn_|_bt$|^text_|line)', name) is not None
    out = os.path.join(res, kind + '-xhdpi')
    os.makedirs(out, exist_ok=True)
    open(os.path.join(out, name + '.png'), 'wb').write(png(max(48, (len(word) * 6 - 1) * 4 + 16), 48, rgb, not rect, word))
    made += 1
print('placeholders written:', made)
