#!/usr/bin/env python3
"""Generates the app's plain resources (src/main/res) and the assets the code opens by name.

Run once from the project root:  python3 tools/gen_resources.py [aar dir, default target/aar]
(the aar dir is where tools/android-prep.sh unzipped the libraries; their R.txt tell which
resources a library already brings). The output is committed; rerun after code changes.

It reads
  - the former R files (src/former-r/java/...R$*.java) -> values/public.xml pins + the resources pinned;
  - src/pending/java (+ src/main/java) Java and Kotlin: every R.<type>.<name> use of the app's R
    (any package, aliased imports too), numeric ids that name pinned ids, findViewById casts,
    ButterKnife @BindView / *_ViewBinding casts, Kotlin synthetic imports, data-binding *BindingImpl
    classes -> layouts with just the views the code looks up, of the classes it casts them to.
"""
import os, re, sys, zlib, struct, colorsys, hashlib, glob, shutil, subprocess
from collections import OrderedDict, defaultdict

ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
RES = os.path.join(ROOT, 'src/main/res')
ASSETS = os.path.join(ROOT, 'src/main/assets')
AAR = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, 'target/aar')
SRC_DIRS = [os.path.join(ROOT, d) for d in ('src/pending/java', 'src/main/java')]
STUB_DIR = os.path.join(ROOT, 'stubs/java')
KINDS = 'layout|id|string|color|dimen|drawable|mipmap|anim|style|styleable|attr|raw|array|xml|plurals|font|menu|bool|integer|animator'

# ---------------------------------------------------------------- helpers
def strip_comments(s):
    """Blanks comments (keeping offsets and newlines); string literals are kept."""
    out = list(s); i = 0; n = len(s)
    while i < n:
        c = s[i]
        if c == '"' or c == "'":
            if s.startswith('"""', i):
                j = s.find('"""', i + 3); i = n if j < 0 else j + 3; continue
            q = c; i += 1
            while i < n and s[i] != q and s[i] != '\n':
                i += 2 if s[i] == '\\' else 1
            i += 1; continue
        if s.startswith('//', i):
            j = s.find('\n', i); j = n if j < 0 else j
            for k in range(i, j): out[k] = ' '
            i = j; continue
        if s.startswith('/*', i):
            j = s.find('*/', i + 2); j = n if j < 0 else j + 2
            for k in range(i, j):
                if out[k] != '\n': out[k] = ' '
            i = j; continue
        i += 1
    return ''.join(out)

def parse_former(path):
    s = strip_comments(open(path, encoding='utf-8').read())
    out = []
    for m in re.finditer(r'static\s+final\s+int\s+(\w+)\s*(?:=\s*(0x[0-9a-fA-F]+|\d+))?\s*;', s):
        out.append((m.group(1), int(m.group(2), 0) if m.group(2) else None))
    sb = re.search(r'\bstatic\s*\{(.*)\}\s*\}', s, flags=re.S)
    if sb:
        for m in re.finditer(r'(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', sb.group(1)):
            out.append((m.group(1), int(m.group(2), 0)))
    return out

def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)

def esc(s):
    return (s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;')
             .replace("'", "\\'").replace('"', '\\"'))

def png(path, rgba, size=8):
    r, g, b, a = rgba
    raw = b''.join(b'\x00' + bytes([r, g, b, a]) * size for _ in range(size))
    def chunk(t, d):
        c = struct.pack('>I', len(d)) + t + d
        return c + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)

def name_rgb(name, light=False):
    """A colour per name: hue from the name's hash, so neighbouring names/states differ."""
    h = int(hashlib.md5(name.encode()).hexdigest()[:8], 16)
    hue = (h % 360) / 360.0
    sat = 0.55 + (h >> 9) % 30 / 100.0
    val = 0.92 if light else 0.55 + (h >> 17) % 30 / 100.0
    if re.search(r'(normal|unselect|uncheck|un_check|unchoose|_off(_|$)|_nor(_|$)|default|_n$|_no$|gray|grey|disable|inactive)', name):
        sat = 0.08; val = 0.7
    elif re.search(r'(select|check|press|focus|_on(_|$)|_sel|active|_p$|_s$|_yes$|choose|light)', name):
        val = min(1.0, val + 0.25); sat = min(1.0, sat + 0.2)
    r, g, b = colorsys.hsv_to_rgb(hue, sat, val)
    return int(r * 255), int(g * 255), int(b * 255)

def hexcolor(name):
    m = re.search(r'(?:^|_)([0-9a-fA-F]{8}|[0-9a-fA-F]{6}|[0-9a-fA-F]{3})(?:_|$)', name)
    if m and re.search(r'\d', m.group(1)) or (m and re.fullmatch(r'[a-fA-F]{6}', m.group(1))):
        v = m.group(1)
        if len(v) == 3: v = ''.join(c * 2 for c in v)
        return '#' + v.upper()
    low = name.lower()
    table = [('transparent', '#00000000'), ('translation', '#00000000'), ('half_trans', '#80000000'),
             ('white', '#FFFFFF'), ('black', '#000000'), ('red', '#E53935'), ('yellow', '#DEB05A'),
             ('blue', '#1E88E5'), ('green', '#43A047'), ('orange', '#FB8C00'), ('gray', '#999999'),
             ('grey', '#999999'), ('line', '#E5E5E5'), ('divider', '#E5E5E5'), ('title', '#333333'),
             ('content', '#666666'), ('text', '#333333'), ('bg', '#F5F5F5'), ('background', '#F2F2F2'),
             ('shadow', '#33000000')]
    for k, v in table:
        if k in low: return v
    r, g, b = name_rgb(name)
    return '#%02X%02X%02X' % (r, g, b)

def dimen_value(name):
    low = name.lower()
    m = re.search(r'(?:^|_)(dp|sp|px|x|y|d|s)_?(\d+(?:_\d+)?)(?:dp|sp|px)?$', low) or re.search(r'(\d+)(dp|sp|px)?$', low)
    unit = 'sp' if re.search(r'(^|_)sp(_|$)|text|font|_sp\b|size', low) else 'dp'
    if m:
        nums = [g for g in m.groups() if g and re.fullmatch(r'\d+(_\d+)?', g)]
        if nums:
            v = nums[0].replace('_', '.')
            if float(v) <= 400: return v + unit
    if 'height' in low or 'calendar' in low: return '48dp'
    if 'radius' in low: return '4dp'
    if 'margin' in low or 'padding' in low: return '8dp'
    return '16sp' if unit == 'sp' else '8dp'

def words(name):
    n = re.sub(r'([a-z])([A-Z])', r'\1 \2', name)
    n = re.sub(r'^(tv|btn|bt|iv|rl|ll|et|tab|txt|text)_', '', n)
    return n.replace('_', ' ').strip().lower() or name

# ---------------------------------------------------------------- library resources
lib = defaultdict(set)   # type -> names the libraries bring
for rtxt in glob.glob(os.path.join(AAR, '*', 'R.txt')):
    for line in open(rtxt, encoding='utf-8'):
        p = line.split()
        if len(p) >= 3: lib[p[1]].add(p[2])

# ---------------------------------------------------------------- pins
FR = os.path.join(ROOT, 'src/former-r/java')
pins = OrderedDict()  # (type, name) -> value
def pin(t, n, v):
    k = (t, n)
    if k in pins and pins[k] != v:
        raise SystemExit('conflicting pins for %s/%s' % k)
    pins[k] = v
idfile = parse_former(os.path.join(FR, 'com/ixrevo/activity/R$id.java'))
base = next((v - i for i, (n, v) in enumerate(idfile) if v is not None), None)
for i, (n, v) in enumerate(idfile):     # fields without a value: their position in the contiguous run
    if v is not None and v != base + i:
        raise SystemExit('R$id.java is not contiguous at ' + n)
    pin('id', n, base + i)
for f in ('R$id.2.java', 'R$id.3.java'):
    for n, v in parse_former(os.path.join(FR, 'com/ixrevo/activity', f)): pin('id', n, v)
for t, f in (('color', 'com/ixrevo/activity/R$color.java'), ('dimen', 'com/ixrevo/activity/R$dimen.java'),
             ('mipmap', 'com/ixrevo/activity/R$mipmap.java'), ('string', 'cn/finalteam/galleryfinal/R$string.java'),
             ('plurals', 'cn/finalteam/galleryfinal/R$plurals.java'), ('xml', 'cn/finalteam/galleryfinal/R$xml.java')):
    for n, v in parse_former(os.path.join(FR, f)): pin(t, n, v)
# A number the code holds that no former R file names: BookStyleEditBottomView's @OnClick lists 2131297271 between
# iv_right_top_icon (2131297272) and iv_rightn (2131297273). By the ASCII order of the run it is the last id before
# iv_right_top_icon among the names the code uses, iv_right_icon; pinned so that number reaches a view.
EXTRA_ID_PINS = {'iv_right_icon': 2131297271}
for n, v in EXTRA_ID_PINS.items():
    if v not in {x for (t, _), x in pins.items() if t == 'id'}: pin('id', n, v)
type_ids = {}
for (t, n), v in pins.items():
    tb = (v >> 16) & 0xff
    if type_ids.setdefault(t, tb) != tb: raise SystemExit('type byte mismatch for ' + t)
pinned_by_value = {v: n for (t, n), v in pins.items() if t == 'id'}

# ---------------------------------------------------------------- sources
sources = []
for d in SRC_DIRS:
    for dp, dn, fn in os.walk(d):
        for f in sorted(fn):
            if f.endswith('.java') or f.endswith('.kt'):
                sources.append(os.path.join(dp, f))
sources.sort()
class_index = {}   # simple name -> set of FQ names (top-level + nested by simple)
def index_dir(d):
    for dp, dn, fn in os.walk(d):
        for f in fn:
            if f.endswith('.java') or f.endswith('.kt'):
                pkg = os.path.relpath(dp, d).replace(os.sep, '.')
                try:
                    txt = open(os.path.join(dp, f), encoding='utf-8', errors='replace').read()
                except OSError:
                    continue
                m = re.search(r'^\s*package\s+([\w.]+)', txt, re.M)
                if m: pkg = m.group(1)
                top = f.rsplit('.', 1)[0]
                class_index.setdefault(top, set()).add(pkg + '.' + top)
                for cm in re.finditer(r'\b(?:class|interface|object)\s+([\w$]+)', strip_comments(txt)):
                    if cm.group(1) != top and '$' not in cm.group(1) and '$' not in top:
                        class_index.setdefault(cm.group(1), set()).add(pkg + '.' + cm.group(1) + '@' + top)
for d in SRC_DIRS + [STUB_DIR]:
    index_dir(d)

ANDROID_VIEW = {'View', 'ViewStub', 'SurfaceView', 'TextureView', 'ViewGroup'}
ANDROID_WIDGET = set('''AbsListView AbsSeekBar AdapterView AutoCompleteTextView Button CheckBox CheckedTextView Chronometer
CompoundButton DatePicker EditText ExpandableListView FrameLayout GridLayout GridView HorizontalScrollView ImageButton
ImageSwitcher ImageView LinearLayout ListView MultiAutoCompleteTextView NumberPicker ProgressBar QuickContactBadge
RadioButton RadioGroup RatingBar RelativeLayout ScrollView SearchView SeekBar Space Spinner Switch TabHost TabWidget
TableLayout TableRow TextClock TextSwitcher TextView TimePicker ToggleButton VideoView ViewAnimator ViewFlipper
ViewSwitcher Toolbar CalendarView'''.split())
ABSTRACT = {'ViewGroup': 'FrameLayout', 'AbsListView': 'ListView', 'AdapterView': 'ListView', 'CompoundButton': 'CheckBox',
            'AbsSeekBar': 'SeekBar', 'ViewAnimator': 'ViewFlipper', 'Object': 'View', 'Any': 'View',
            'KeyEvent.Callback': 'View', 'T': 'View', 'V': 'View'}
KNOWN_FQ = {  # library views named by simple name without an import we can see (wildcards)
    'RecyclerView': 'androidx.recyclerview.widget.RecyclerView', 'ViewPager': 'androidx.viewpager.widget.ViewPager',
    'ViewPager2': 'androidx.viewpager2.widget.ViewPager2', 'TabLayout': 'com.google.android.material.tabs.TabLayout',
    'NestedScrollView': 'androidx.core.widget.NestedScrollView', 'CardView': 'androidx.cardview.widget.CardView',
    'SwipeRefreshLayout': 'androidx.swiperefreshlayout.widget.SwipeRefreshLayout',
    'ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout',
    'CoordinatorLayout': 'androidx.coordinatorlayout.widget.CoordinatorLayout',
    'AppBarLayout': 'com.google.android.material.appbar.AppBarLayout',
    'CollapsingToolbarLayout': 'com.google.android.material.appbar.CollapsingToolbarLayout',
    'DrawerLayout': 'androidx.drawerlayout.widget.DrawerLayout', 'CircleImageView': 'de.hdodenhof.circleimageview.CircleImageView',
    'WebView': 'android.webkit.WebView', 'AppCompatEditText': 'androidx.appcompat.widget.AppCompatEditText',
    'AppCompatTextView': 'androidx.appcompat.widget.AppCompatTextView', 'AppCompatImageView': 'androidx.appcompat.widget.AppCompatImageView',
    'BottomNavigationView': 'com.google.android.material.bottomnavigation.BottomNavigationView',
    'FloatingActionButton': 'com.google.android.material.floatingactionbutton.FloatingActionButton',
    'GifImageView': 'pl.droidsonroids.gif.GifImageView', 'SwitchButton': 'com.kyleduo.switchbutton.SwitchButton',
    'SubsamplingScaleImageView': 'com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView',
}
GROUPS = set('''FrameLayout LinearLayout RelativeLayout ScrollView HorizontalScrollView RadioGroup TableLayout TableRow GridLayout
ListView GridView ViewFlipper'''.split())

def resolve_type(t, imports, pkg, wild):
    t = re.sub(r'<.*>', '', t or '').strip().rstrip('?!').strip()
    if not t: return 'View'
    t = ABSTRACT.get(t, t)
    if t in ANDROID_VIEW or t in ANDROID_WIDGET: return t
    if t == 'WebView': return 'WebView'
    head, _, rest = t.partition('.')
    if head in imports:
        fq = imports[head] + ('$' + rest.replace('.', '$') if rest else '')
    elif re.match(r'^[a-z]', t) and '.' in t:   # already qualified
        parts = t.split('.'); i = next((k for k, p in enumerate(parts) if p[:1].isupper()), len(parts))
        fq = '.'.join(parts[:i + 1]) + ''.join('$' + p for p in parts[i + 1:])
    else:
        cands = class_index.get(head, set())
        same = [c for c in cands if c.split('@')[0].rsplit('.', 1)[0] == pkg]
        tops = [c for c in cands if '@' not in c]
        pick = None
        if same: pick = sorted(same, key=lambda c: '@' in c)[0]
        elif len(tops) == 1: pick = tops[0]
        elif head in KNOWN_FQ: pick = KNOWN_FQ[head]
        elif len(cands) == 1: pick = next(iter(cands))
        elif cands:
            for w in wild:
                for c in cands:
                    if c.split('@')[0].rsplit('.', 1)[0] == w: pick = c
            pick = pick or sorted(cands)[0]
        if pick is None: return 'View'
        if '@' in pick:   # nested class: outer is the file's top class
            fqn, top = pick.split('@'); p = fqn.rsplit('.', 1)[0]
            pick = p + '.' + top + '$' + fqn.rsplit('.', 1)[1]
        fq = pick + ('$' + rest.replace('.', '$') if rest else '')
    for p in ('android.widget.', 'android.view.', 'android.webkit.'):
        if fq.startswith(p) and '.' not in fq[len(p):] and '$' not in fq:
            return ABSTRACT.get(fq[len(p):], fq[len(p):])
    return fq

# ---------------------------------------------------------------- scanning
refs = defaultdict(set)          # kind -> names used by code
layout_views = defaultdict(OrderedDict)   # layout -> id -> type
layout_parent = defaultdict(dict)          # layout -> id -> parent id
layout_root_hint = defaultdict(list)       # layout -> LayoutParams classes the code casts children's params to
string_args = defaultdict(int)
style_use = defaultdict(set)
binding_layouts = {}
orphans = []   # (file, class, id, type)
file_info = {}

def better(old, new):
    if old is None or old == 'View': return new
    if new == 'View': return old
    return old

LIB_INTERNAL = re.compile(r'^(search_|design_|snackbar_|abc_|action_bar|action_mode|mtrl_|textinput_|text_input_|material_|'
                          r'coordinator$|touch_outside$|decor_content_parent$|split_action_bar$|custom$|customPanel$|'
                          r'contentPanel$|parentPanel$|topPanel$|buttonPanel$|scrollIndicator|alertTitle$|titleDividerNoCustom$|'
                          r'smallLabel$|largeLabel$|navigation_header_container$|tag_)')
def add_view(layout, vid, vtype, parent=None):
    if vid in lib['id'] and LIB_INTERNAL.match(vid): return
    d = layout_views[layout]
    d[vid] = better(d.get(vid), vtype)
    if parent and parent != vid: layout_parent[layout].setdefault(vid, parent)

SETTER_TYPES = [(r'setText|setTextColor|setHint|setTextSize', 'TextView'),
                (r'setImageResource|setImageBitmap|setImageDrawable|setImageUrl', 'ImageView'),
                (r'setChecked', 'CheckBox'), (r'setProgress|setMax', 'ProgressBar'), (r'setRating', 'RatingBar')]
TYPE_RX = r'[A-Za-z_][\w.]*(?:<[^<>()]*(?:<[^<>()]*>)?[^<>()]*>)?'

def decl_type(text, name, kotlin):
    if kotlin:
        m = re.search(r'\b(?:val|var)\s+' + re.escape(name) + r'\s*:\s*(' + TYPE_RX + ')', text)
        return m.group(1) if m else None
    for m in re.finditer(r'(' + TYPE_RX + r')\s+' + re.escape(name) + r'\s*[;=,)]', text):
        t = m.group(1)
        if t not in ('return', 'new', 'else', 'final', 'this', 'case', 'throw'): return t
    return None

def id_type(text, pos, end, kotlin):
    pre = text[max(0, pos - 220):pos]
    post = text[end:end + 220]
    m = re.search(r'\(\s*(' + TYPE_RX + r')\s*\)\s*\(?\s*(?:[\w.]+(?:\(\))?\s*\.\s*)*(?:findViewById|getView|findView|\$|findCachedView|getViewById)\s*\(\s*$', pre)
    if m: return m.group(1)
    m = re.search(r'<\s*(' + TYPE_RX + r')\s*>\s*\(\s*$', pre)
    if m: return m.group(1)
    m = re.search(r'^\s*,\s*"[^"]*"\s*,\s*(' + TYPE_RX + r')\.class', post)
    if m: return m.group(1)
    m = re.search(r'^\s*\)\s*\)?\s*as\??\s*(' + TYPE_RX + ')', post)
    if m: return m.group(1)
    if re.search(r'@BindView\s*\(\s*$', pre):
        m = re.match(r'\s*\)\s*(?:@\w+(?:\([^)]*\))?\s*)*(?:(?:public|private|protected|internal|static|final|lateinit|open|transient|volatile)\s+)*(?:(?:var|val)\s+\w+\s*:\s*(' + TYPE_RX + r')|(' + TYPE_RX + r')\s+\w+)', post)
        if m: return m.group(1) or m.group(2)
    if re.search(r'@BindViews?\s*\(\s*\{?[^)]*$', pre):
        m = re.match(r'[^)]*\)\s*(?:(?:public|private|protected|static|final)\s+)*(?:List|ArrayList)\s*<\s*(\w+)', post)
        if m: return m.group(1)
    if re.search(r'\.(?:replace|add)\s*\(\s*$', pre): return 'FrameLayout'
    if re.search(r'\.(?:setTag|getTag|setId)\s*\([^;]*$', pre[-60:]) and not re.search(r'find', pre[-60:]): return None
    for rx, t in SETTER_TYPES:
        if re.search(r'\.(?:' + rx + r')\s*\(\s*$', pre): return t
    m = re.search(r'\b(?:val|var)\s+\w+\s*:\s*(' + TYPE_RX + r')\s*\??\s*=\s*[\w.()]*?(?:findViewById|getView)\s*\(\s*$', pre)
    if m: return m.group(1)
    m = re.search(r'(?:^|[;{}\s(])(' + TYPE_RX + r')\s+\w+\s*=\s*[\w.()]*?(?:findViewById|getView)\s*\(\s*$', pre)
    if m and m.group(1) not in ('return', 'else', 'new'): return m.group(1)
    m = re.search(r'(?:this\.)?(\w+)\s*=\s*[\w.()]*?(?:findViewById|getView)\s*\(\s*$', pre)
    if m:
        t = decl_type(text, m.group(1), kotlin)
        if t: return t
    return 'View'

def receiver_of(text, pos):
    pre = text[max(0, pos - 120):pos]
    m = re.search(r'(\w+)(?:\(\))?\s*[?!]*\.\s*(?:findViewById|getView|findView|setText|setImageResource|setOnClickListener|setVisible|setGone|addOnClickListener|setTextColor|setBackgroundRes)\s*(?:<[^>]*>)?\s*\(\s*$', pre)
    return m.group(1) if m else None

def binding_layout_name(cls):
    return re.sub(r'(?<!^)([A-Z])', r'_\1', cls).lower()

all_code_ids = set()
per_file = {}
for path in sources:
    raw = open(path, encoding='utf-8', errors='replace').read()
    text = strip_comments(raw)
    kotlin = path.endswith('.kt')
    pkgm = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
    pkg = pkgm.group(1) if pkgm else ''
    imports, wild, aliases = {}, [], {'R'}
    kind_aliases, kind_imports = {}, []
    for m in re.finditer(r'^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?(?:\s+as\s+(\w+))?\s*;?\s*$', text, re.M):
        fq, star, alias = m.groups()
        if star: wild.append(fq); continue
        simple = fq.rsplit('.', 1)[1]
        km = re.search(r'\.R\.(' + KINDS + r')(?:\.(\w+))?$', fq)
        if km:   # import x.R.id  /  import x.R.id.name
            if km.group(2): kind_imports.append((km.group(1), km.group(2), alias or km.group(2)))
            else: kind_aliases[alias or km.group(1)] = km.group(1)
            continue
        if simple == 'R' or fq.endswith('.R'):
            aliases.add(alias or 'R'); continue
        imports[alias or simple] = fq
    arx = '(?:' + '|'.join(sorted(aliases)) + ')'
    events = []
    for m in re.finditer(r'(?<![\w.])(?:[a-z][\w]*\.)*' + arx + r'\.(' + KINDS + r')\.(\w+)', text):
        full = m.group(0)
        if full.startswith('android.R.') or full.startswith('androidx.') and '.R.' in full and 'databinding' not in full:
            continue
        kind, name = m.group(1), m.group(2)
        refs[kind].add(name)
        events.append((m.start(), m.end(), kind, name))
    for al, kind in kind_aliases.items():
        for m in re.finditer(r'(?<![\w.])' + re.escape(al) + r'\.(\w+)', text):
            if m.group(1) in ('class', 'length'): continue
            refs[kind].add(m.group(1)); events.append((m.start(), m.end(), kind, m.group(1)))
    for kind, name, al in kind_imports:
        refs[kind].add(name)
        for m in re.finditer(r'(?<![\w.])' + re.escape(al) + r'\b', text):
            if not re.match(r'^\s*import', text[text.rfind('\n', 0, m.start()) + 1:m.start() + 1]):
                events.append((m.start(), m.end(), kind, name))
    # numeric ids that are pinned (@OnClick({2131298646, ...}), switch cases)
    for m in re.finditer(r'(?<![\w.])(21\d{8})(?![\w.])', text):
        v = int(m.group(1))
        if v in pinned_by_value:
            events.append((m.start(), m.end(), 'id', pinned_by_value[v]))
    events.sort()
    per_file[path] = dict(text=text, kotlin=kotlin, pkg=pkg, imports=imports, wild=wild, events=events)
    for e in events:
        if e[2] == 'id': all_code_ids.add(e[3])
    # string format args
    for m in re.finditer(arx + r'\.string\.(\w+)\s*,', text):
        pre = text[max(0, m.start() - 40):m.start()]
        if re.search(r'getString\s*\(\s*$', pre):
            depth, i, commas = 1, m.end(), 1
            while i < len(text) and depth > 0:
                c = text[i]
                if c in '([{': depth += 1
                elif c in ')]}': depth -= 1
                elif c == ',' and depth == 1: commas += 1
                i += 1
            string_args[m.group(1)] = max(string_args[m.group(1)], commas)
    for m in re.finditer(r'String\.format\s*\(\s*[\w.()]*?getString\s*\(\s*(?:[\w.]*\.)?' + arx + r'\.string\.(\w+)\s*\)\s*,', text):
        string_args[m.group(1)] = max(string_args[m.group(1)], 1)
    for m in re.finditer(arx + r'\.style\.(\w+)', text):
        pre = text[max(0, m.start() - 200):m.start()]
        if re.search(r'setAnimationStyle\s*\(\s*$|windowAnimations\s*=\s*$|setWindowAnimations\s*\(\s*$', pre): style_use[m.group(1)].add('anim')
        elif re.search(r'BottomSheet', pre[-120:]) or 'BottomSheet' in m.group(1): style_use[m.group(1)].add('bottomsheet')
        elif re.search(r'(Dialog|dialog|setStyle|super)\s*\([^;]*$', pre[-120:]): style_use[m.group(1)].add('dialog')
        else: style_use[m.group(1)].add('other')

# ---------------------------------------------------------------- data-binding Impl classes
DB = os.path.join(ROOT, 'src/pending/java/com/ixrevo/activity/databinding')
binding_specs = {}
for path in sorted(glob.glob(os.path.join(DB, '*BindingImpl.java'))):
    cls = os.path.basename(path)[:-len('BindingImpl.java')]
    text = strip_comments(open(path, encoding='utf-8').read())
    base_file = os.path.join(DB, cls + 'Binding.java')
    lname = None
    if os.path.exists(base_file):
        m = re.search(r'R\.layout\.(\w+)', open(base_file, encoding='utf-8').read())
        if m: lname = m.group(1)
    lname = lname or binding_layout_name(cls)
    m = re.search(r'mapBindings\s*\([^,]+,[^,]+,\s*(\d+)', text)
    count = int(m.group(1)) if m else 1
    types = {}
    for m in re.finditer(r'\(\s*(' + TYPE_RX + r')\s*\)\s*bindings\s*\[\s*(\d+)\s*\]', text):
        types.setdefault(int(m.group(2)), m.group(1))
    with_ids = {int(m.group(2)): m.group(1) for m in re.finditer(r'sViewsWithIds\.put\s*\(\s*(?:[\w.]*\.)?R\.id\.(\w+)\s*,\s*(\d+)\s*\)', text)}
    includes = {}
    for m in re.finditer(r'setIncludes\s*\(\s*(\d+)\s*,\s*new\s+String\[\]\s*\{([^}]*)\}\s*,\s*new\s+int\[\]\s*\{([^}]*)\}', text):
        names = re.findall(r'"(\w+)"', m.group(2)); idx = [int(x) for x in re.findall(r'\d+', m.group(3))]
        includes[int(m.group(1))] = list(zip(idx, names))
    imp = {}
    for im in re.finditer(r'^\s*import\s+([\w.]+)\s*;', text, re.M):
        imp[im.group(1).rsplit('.', 1)[1]] = im.group(1)
    binding_specs[lname] = dict(count=count, types=types, with_ids=with_ids, includes=includes, imports=imp)
    binding_layouts[lname] = cls
    refs['layout'].add(lname)
    for v in with_ids.values(): refs['id'].add(v)

# ---------------------------------------------------------------- layout attribution
def layout_events(info):
    return [(s, n) for s, e, k, n in info['events'] if k == 'layout']

def blank_strings(text):
    return re.sub(r'"(?:\\.|[^"\\\n])*"', lambda m: '"' + ' ' * (len(m.group(0)) - 2) + '"', text)

def class_spans(info):
    """[(start, body_start, end, name)] for every class/object in the file, by brace matching."""
    if 'spans' in info: return info['spans']
    t = blank_strings(info['text'])
    spans = []
    for m in re.finditer(r'\b(?:class|object|interface)\s+(\w+)[^{;=]*?\{', t):
        i, depth = m.end(), 1
        while i < len(t) and depth:
            c = t[i]
            if c == '{': depth += 1
            elif c == '}': depth -= 1
            i += 1
        spans.append((m.start(), m.end(), i, m.group(1)))
    info['spans'] = spans
    return spans

def enclosing(info, pos):
    """innermost first list of class spans holding pos."""
    return sorted([sp for sp in class_spans(info) if sp[1] <= pos < sp[2]], key=lambda sp: sp[0], reverse=True)

MAIN_RX = re.compile(r'(?:setContentView|addContentView|setLayout|getLayoutId|getLayoutResId|getContentViewId|layoutId|getLayout|'
                     r'getContentView|contentViewId|bindLayout|initLayout|layoutRes)\b[^;{}]{0,80}?$')
def own_layouts(info, sp):
    inner = [x for x in class_spans(info) if x is not sp and sp[1] <= x[0] < sp[2]]
    return [(s, n) for s, n in layout_events(info) if sp[1] <= s < sp[2] and not any(x[1] <= s < x[2] for x in inner)]

def main_layout(info, sp):
    key = ('main', sp[0])
    if key in info: return info[key]
    lays = own_layouts(info, sp)
    pick = None
    t = info['text']
    for s, n in lays:
        if MAIN_RX.search(t[max(0, s - 90):s]) or re.search(r'\b(?:fun|int|public|protected)\b[^;{]*\b(?:getLayoutId|layoutId|getLayoutResId)\b[^;{]*[{=][^;}]*$', t[max(0, s - 120):s]):
            pick = n; break
    if pick is None:
        for s, n in lays:
            if re.search(r'inflate\s*\([^;]*$', t[max(0, s - 80):s]) and re.search(r'onCreateView|onCreateDialog|init|constructor|super\(', t[max(0, s - 600):s]):
                pick = n; break
    if pick is None and lays: pick = lays[0][1]
    info[key] = pick
    return pick

def var_layout(info, var, pos):
    """layout a variable was inflated from (nearest assignment before pos, else any)."""
    t = info['text']
    cands = [(m.start(), m.group(1)) for m in re.finditer(r'\b' + re.escape(var) + r'\s*(?::\s*[\w.?]+\s*)?=(?!=)[^;\n]*?(?<!android\.)\b\w*R\.layout\.(\w+)', t)]
    encl = enclosing(info, pos)
    lo = encl[0][1] if encl else 0
    prev = [n for s, n in cands if lo <= s <= pos]
    return prev[-1] if prev else None

def nearest(info, pos, lo=0, hi=None):
    lays = [(s, n) for s, n in layout_events(info) if lo <= s < (hi if hi is not None else 1 << 30)]
    if not lays: return None
    prev = [n for s, n in lays if s <= pos]
    return prev[-1] if prev else lays[0][1]

SELF_RCV = {None, 'this', 'activity', 'mActivity', 'mContext', 'context', 'getActivity', 'requireActivity', 'getWindow', 'window',
            'dialog', 'getDialog', 'mDialog', 'getView', 'requireView', 'view', 'rootView', 'mRootView', 'contentView', 'mView',
            'root', 'layout', 'parentView', 'mContentView', 'inflate'}
HOLDERISH = re.compile(r'Holder|Item|Cell|Hodler', re.I)

def constructed_with(info, name):
    """the layout whose inflated view is handed to `new Name(...)` / `Name(...)` in this file."""
    t = info['text']
    for m in re.finditer(r'(?<![\w.])(?:new\s+)?' + re.escape(name) + r'\s*\(', t):
        if re.search(r'\b(?:class|fun|void|public|private|protected)\s+$', t[max(0, m.start() - 12):m.start()]): continue
        i, depth = m.end(), 1
        while i < len(t) and depth and i < m.end() + 600:
            depth += {'(': 1, ')': -1}.get(t[i], 0); i += 1
        stmt = t[m.end():i]
        lm = re.search(r'(?<!android\.)\b\w*R\.layout\.(\w+)', stmt)
        if lm: return lm.group(1)
        am = re.match(r'\s*(\w+)\s*[,)]', t[m.end():])
        if am:
            lay = var_layout(info, am.group(1), m.start())
            if lay: return lay
    return None

def holder_layout(info, pos):
    """holder.itemView.findViewById(...) / holder.getView(...): the layout the holder's class is built with."""
    t = info['text']
    m = re.search(r'(\w+)\s*[?!]*\.\s*(?:itemView|getItemView\(\)|convertView|view)\s*[?!]*\.\s*findViewById\s*(?:<[^>]*>)?\s*\(\s*$', t[max(0, pos - 160):pos])
    if not m: return None
    var = m.group(1)
    typ = None
    if info['kotlin']:
        dms = list(re.finditer(r'\b' + re.escape(var) + r'\s*:\s*([\w.]+)', t[:pos]))
        typ = dms[-1].group(1) if dms else None
    else:
        dms = list(re.finditer(r'([\w.]+(?:<[^<>]*>)?)\s+' + re.escape(var) + r'\s*[,)=;]', t[:pos]))
        typ = dms[-1].group(1) if dms else None
    if not typ: return None
    typ = re.sub(r'<.*', '', typ).split('.')[-1]
    return constructed_with(info, typ)

def layout_for(info, pos, rcv):
    hl = holder_layout(info, pos)
    if hl: return hl
    if rcv and rcv not in (None,):
        lay = var_layout(info, rcv, pos)
        if lay: return lay
    encl = enclosing(info, pos)
    if encl:   # inside `if (layoutRes == R.layout.x) { ... }`: that layout
        t = info['text']
        prev = [(s, n) for s, n in layout_events(info) if encl[0][1] <= s <= pos]
        if prev and re.search(r'(?:==|equals\()\s*(?:[\w.]*\.)?$', t[max(0, prev[-1][0] - 30):prev[-1][0]]):
            return prev[-1][1]
    if rcv in SELF_RCV or rcv is None:
        for sp in encl:
            if sp is encl[0] and not own_layouts(info, sp):
                lay = constructed_with(info, sp[3])
                if lay: return lay
            if HOLDERISH.search(sp[3]) and sp is encl[0] and not own_layouts(info, sp):
                # a holder class: the layout its adapter inflates right before it
                outer = encl[1] if len(encl) > 1 else None
                lay = nearest(info, sp[0], outer[1] if outer else 0, outer[2] if outer else None)
                if lay: return lay
            lay = main_layout(info, sp)
            if lay: return lay
    # a view passed in (itemView, convertView, a holder's view): the layout inflated nearest before, in this class
    for sp in encl:
        lay = nearest(info, pos, sp[1], sp[2])
        if lay: return lay
    return nearest(info, pos)

def class_pos(info, inner):
    m = re.search(r'\b(?:class|object)\s+' + re.escape(inner) + r'\b[^{;=]*\{', info['text'])
    return m.end() if m else None

def pick_layout(info, pos):
    return nearest(info, pos)

def file_of_class(fqn):
    """path of the source holding class a.b.Outer (nested names by $)."""
    top = fqn.split('$')[0]
    rel = top.replace('.', '/')
    for d in SRC_DIRS:
        for ext in ('.java', '.kt'):
            p = os.path.join(d, rel + ext)
            if p in per_file: return p
    return None

def users_layout(simple):
    """layout an adapter / parent inflates right before naming this class."""
    for p, info in per_file.items():
        if re.search(r'\b' + re.escape(simple) + r'\s*\(', info['text']) and layout_events(info):
            lay = constructed_with(info, simple)
            if lay: return lay
    for p, info in per_file.items():
        if re.search(r'\b' + re.escape(simple) + r'\s*\(', info['text']) and layout_events(info):
            m = re.search(r'\bnew\s+' + re.escape(simple) + r'\s*\(|(?<![\w.])' + re.escape(simple) + r'\s*\(', info['text'])
            if m: return pick_layout(info, m.start())
    return None

for path, info in per_file.items():
    text, kotlin = info['text'], info['kotlin']
    fname = os.path.basename(path)
    target_info, target_pos = info, None
    if fname.endswith('_ViewBinding.java'):
        parts = fname[:-len('_ViewBinding.java')].split('$')
        tfile = file_of_class(info['pkg'] + '.' + parts[0])
        if tfile:
            target_info = per_file[tfile]
            target_pos = class_pos(target_info, parts[-1])
        else:
            target_info = None
    assigned = {}   # variable -> id it was found by
    for s, e, kind, name in info['events']:
        if kind != 'id': continue
        t = id_type(text, s, e, kotlin)
        if t is None: continue
        vt = resolve_type(t, info['imports'], info['pkg'], info['wild']) if t else 'View'
        rcv = receiver_of(text, s)
        if target_info is None:
            lay = None
        elif target_info is not info:
            lay = layout_for(target_info, target_pos, None) if target_pos is not None else None
        else:
            lay = layout_for(info, s, rcv)
        if lay is None:
            orphans.append((path, name, vt)); continue
        if lay in binding_specs: add_view(lay, name, vt); continue
        parent = assigned.get(rcv) if rcv else None
        add_view(lay, name, vt, parent if parent in layout_views[lay] else None)
        m = re.search(r'(\w+)\s*=\s*(?:\([^()]*\)\s*)?[\w.()]*?findViewById\s*(?:<[^>]*>)?\s*\(\s*$', text[max(0, s - 160):s])
        if m: assigned[m.group(1)] = name
    # layout params casts: (RelativeLayout.LayoutParams) x.getLayoutParams()
    for m in re.finditer(r'(RelativeLayout|LinearLayout|FrameLayout|ConstraintLayout)\.LayoutParams\s*\)\s*(\w+)\s*\.\s*(?:getLayoutParams\s*\(\s*\)|layoutParams)', text):
        lay = layout_for(info, m.start(), None)
        if lay: layout_root_hint[lay].append(m.group(1))
    for m in re.finditer(r'(\w+)\.layoutParams\s+as\s+(RelativeLayout|LinearLayout|FrameLayout)\.LayoutParams', text):
        lay = layout_for(info, m.start(), None)
        if lay: layout_root_hint[lay].append(m.group(2))

# orphans: the layout that the class's user inflates
for path, name, vt in orphans:
    simple = os.path.basename(path).rsplit('.', 1)[0].split('$')[-1].replace('_ViewBinding', '')
    lay = users_layout(simple)
    if lay: add_view(lay, name, vt)

# ---------------------------------------------------------------- Kotlin synthetic imports
known_ids = set(all_code_ids) | {n for (t, n) in pins if t == 'id'}
KT_MEMBER_TYPES = [
    (r'layoutManager|addItemDecoration|smoothScrollToPosition|addOnScrollListener|itemAnimator', 'androidx.recyclerview.widget.RecyclerView'),
    (r'currentItem|offscreenPageLimit|addOnPageChangeListener|setCurrentItem', 'androidx.viewpager.widget.ViewPager'),
    (r'setupWithViewPager|addTab|tabCount|getTabAt|addOnTabSelectedListener|newTab|selectedTabPosition', 'com.google.android.material.tabs.TabLayout'),
    (r'isRefreshing|setOnRefreshListener|setRefreshing', 'androidx.swiperefreshlayout.widget.SwipeRefreshLayout'),
    (r'loadUrl|settings|webViewClient|webChromeClient|evaluateJavascript|addJavascriptInterface', 'android.webkit.WebView'),
    (r'setSelection|addTextChangedListener|selectionStart|setOnEditorActionListener|imeOptions', 'EditText'),
    (r'setImageResource|setImageBitmap|setImageDrawable|scaleType|setImageURI|imageTintList', 'ImageView'),
    (r'setOnCheckedChangeListener|checkedRadioButtonId|check\b', 'RadioGroup'),
    (r'isChecked', 'CheckBox'),
    (r'progress|max\b|secondaryProgress', 'ProgressBar'),
    (r'text|setText|textSize|setTextColor|hint|setTextSize|gravity|paint|maxLines|setTypeface|typeface|movementMethod|lineCount|textColor|setCompoundDrawables\w*|ellipsize|setLineSpacing|includeFontPadding', 'TextView'),
    (r'addView|removeAllViews|childCount|getChildAt|removeView|orientation', 'LinearLayout'),
    (r'scrollTo|smoothScrollTo|fullScroll|scrollY|setOnScrollChangeListener', 'ScrollView'),
    (r'adapter|setAdapter', 'ListView'),
]
PREFIX_TYPES = [(r'tvc(_|[A-Z])', 'com.ixrevo.myView.TextViewClick'), (r'ib(_|[A-Z])', 'ImageButton'),
                (r'(rv|recycler|recyclerview|rcv|rlv)(_|[A-Z]|$)', 'androidx.recyclerview.widget.RecyclerView'),
                (r'(vp|viewpager|view_pager|viewPager)(_|[A-Z]|$)', 'androidx.viewpager.widget.ViewPager'),
                (r'(tab|tl|tabs|tab_layout)(_|[A-Z]|$)', None), (r'(et|edit)(_|[A-Z]|$)', 'EditText'),
                (r'(tv|txt|text)(_|[A-Z]|$)', 'TextView'), (r'(iv|img|image|icon)(_|[A-Z]|$)', 'ImageView'),
                (r'(btn|bt|button)(_|[A-Z]|$)', 'Button'), (r'(rl)(_|[A-Z]|$)', 'RelativeLayout'),
                (r'(ll|lin|layout)(_|[A-Z]|$)', 'LinearLayout'), (r'(fl|frame)(_|[A-Z]|$)', 'FrameLayout'),
                (r'(cb|check)(_|[A-Z]|$)', 'CheckBox'), (r'(rg)(_|[A-Z]|$)', 'RadioGroup'), (r'(rb)(_|[A-Z]|$)', 'RadioButton'),
                (r'(sv|scroll)(_|[A-Z]|$)', 'ScrollView'), (r'(lv|list)(_|[A-Z]|$)', 'ListView'),
                (r'(wv|web)(_|[A-Z]|$)', 'android.webkit.WebView'), (r'(pb|progress)(_|[A-Z]|$)', 'ProgressBar'),
                (r'(sb|seek)(_|[A-Z]|$)', 'SeekBar')]

def kt_type(text, name):
    if re.search(r'(?i)tag_?flow|flow_?layout|taglist', name):
        return 'com.zhy.view.flowlayout.TagFlowLayout'
    if re.search(r'\.into\s*\(\s*(?:[\w.]+\.)?' + re.escape(name) + r'\s*\)', text):
        return 'ImageView'   # Glide / Picasso target
    members = set(re.findall(r'(?<![\w.])' + re.escape(name) + r'\s*[?!]*\.\s*(\w+)', text))
    members |= set(re.findall(r'\.' + re.escape(name) + r'\s*[?!]*\.\s*(\w+)', text))
    for rx, t in PREFIX_TYPES:
        if re.match(rx, name) and t and t not in ('TextView', 'ImageView', 'Button', 'LinearLayout', 'RelativeLayout', 'FrameLayout', 'ListView', 'ScrollView'):
            return t
    for rx, t in KT_MEMBER_TYPES:
        if any(re.fullmatch(rx, mm) for mm in members):
            if t == 'TextView':
                for prx, pt in PREFIX_TYPES:
                    if re.match(prx, name) and pt in ('EditText', 'Button', 'CheckBox', 'RadioButton'): return pt
            if t == 'ListView':
                for prx, pt in PREFIX_TYPES:
                    if re.match(prx, name) and pt: return pt
            if t in ('LinearLayout', 'ScrollView', 'ImageView'):
                for prx, pt in PREFIX_TYPES:
                    if re.match(prx, name) and pt in ('RelativeLayout', 'FrameLayout', 'ScrollView', 'LinearLayout', 'ImageView'): return pt
            return t
    for rx, t in PREFIX_TYPES:
        if re.match(rx, name) and t: return t
    low = name.lower()
    for k, t in (('progress', 'ProgressBar'), ('webview', 'android.webkit.WebView'), ('web_view', 'android.webkit.WebView'),
                 ('recycle', 'androidx.recyclerview.widget.RecyclerView'), ('srl', 'androidx.swiperefreshlayout.widget.SwipeRefreshLayout'),
                 ('refresh', 'androidx.swiperefreshlayout.widget.SwipeRefreshLayout'), ('appbar', 'com.google.android.material.appbar.AppBarLayout'),
                 ('toolbar', 'androidx.appcompat.widget.Toolbar'), ('switch', 'CheckBox'), ('toggle', 'CheckBox')):
        if k in low: return t
    return 'View'

GENERIC_IDS = set('''id height width title list image top bottom left right info text icon content name type root progress start
end center tag time date total none normal all auto view parent container edit search line up down home group select checkbox
message price status position value data key url path index count size book_id user_id content_id page_type a_2 b_2 tv iv v
view1 img item rootView itemView contentView left_top radius mode src page book article author user cover state result code flag num'''.split())
KT_WORDS = set('''val var fun if else when return true false null this super object class import package is in as
it for while do try catch finally throw override private public protected internal lateinit open data companion
let apply also run with String Int Long Boolean Float Double Unit Any'''.split())
for path, info in per_file.items():
    if not info['kotlin']: continue
    text = info['text']
    syn = [(m.group(1), bool(m.group(2))) for m in re.finditer(r'import\s+kotlinx\.android\.synthetic\.main\.(\w+)(\.view)?\.\*', text)]
    if not syn: continue
    body = re.sub(r'"(?:\\.|[^"\\])*"', '""', text)
    declared = set(re.findall(r'\b(?:val|var|fun|class|object|interface)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)', body))
    declared |= set(re.findall(r'[(,]\s*(?:vararg\s+)?(?:val\s+|var\s+)?(\w+)\s*:', body))
    declared |= set(re.findall(r'\{\s*(\w+)(?:\s*,\s*\w+)*\s*->', body))
    body_noimp = re.sub(r'^\s*import\s.*$', '', body, flags=re.M)
    used = []
    for m in re.finditer(r'(?<![\w$])([a-z][A-Za-z0-9_]*)\b(?!\s*\()', body_noimp):
        n = m.group(1)
        if n in KT_WORDS or n in declared: continue
        pre = body_noimp[max(0, m.start() - 40):m.start()]
        qualified = pre.rstrip().endswith('.')
        if qualified and not re.search(r'(?:\b(?:itemView|view|v|it|rootView|root|convertView|contentView|mView|layout|dialog\w*|\w+View|\w+Layout|binding|holder)\s*[?!]*\.)$', pre.rstrip()):
            continue
        post = body_noimp[m.end():m.end() + 3]
        if re.match(r'\s*=[^=]', post) and re.search(r'[(,]\s*$', pre):
            continue   # named argument
        viewish = re.search(r'(?<![\w.])' + re.escape(n) + r'\s*[?!]*\.\s*(?:setOnClickListener|visibility|setVisibility|isSelected|isEnabled|setImageResource|setBackgroundResource|setBackgroundColor|adapter|layoutManager|text|isChecked|setOnCheckedChangeListener|post|layoutParams|addView|removeAllViews|loadUrl|settings|setTextColor|hint|alpha|startAnimation|setText)\b', body_noimp)
        if n in GENERIC_IDS or (n not in known_ids and '_' not in n) or n.isupper():
            if not viewish: continue
        elif n not in known_ids and not viewish:
            continue
        used.append((m.start(), n, qualified))
    view_lays = [l for l, v in syn if v]
    act_lays = [l for l, v in syn if not v]
    lays_in_file = layout_events(info)
    seen = set()
    for pos, n, qualified in used:
        if n in seen: continue
        seen.add(n)
        layouts = (view_lays if qualified else act_lays) or view_lays or act_lays
        lay = None
        prev = [l for s, l in lays_in_file if s <= pos and l in layouts]
        if prev: lay = prev[-1]
        else:
            lay = layouts[0]
            # a .view import serves views of an inflated layout; prefer one the code inflates after
            nxt = [l for s, l in lays_in_file if l in layouts]
            if nxt: lay = nxt[0]
        refs['id'].add(n)
        add_view(lay, n, kt_type(body_noimp, n))

# ---------------------------------------------------------------- write values
shutil.rmtree(os.path.join(RES, 'layout'), ignore_errors=True)
for d in ('drawable', 'mipmap', 'anim', 'raw', 'xml', 'font', 'color'):
    shutil.rmtree(os.path.join(RES, d), ignore_errors=True)
HDR = '<?xml version="1.0" encoding="utf-8"?>\n<!-- generated by tools/gen_resources.py -->\n<resources>\n'

# public.xml
lines = [HDR]
for (t, n), v in sorted(pins.items(), key=lambda kv: kv[1]):
    lines.append('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, v))
lines.append('</resources>\n')
write(os.path.join(RES, 'values/public.xml'), ''.join(lines))

ids = set(refs['id']) | {n for (t, n) in pins if t == 'id'} | {'dataBinding'}
for lay, d in layout_views.items(): ids |= set(d)
write(os.path.join(RES, 'values/ids.xml'), HDR + ''.join('    <item type="id" name="%s"/>\n' % n for n in sorted(ids)) + '</resources>\n')

def mine(t, names):
    return sorted(n for n in names if n not in lib[t])

colors = set(refs['color']) | {n for (t, n) in pins if t == 'color'}
state_colors = [n for n in mine('color', colors) if 'selector' in n]
write(os.path.join(RES, 'values/colors.xml'), HDR + ''.join(
    '    <color name="%s">%s</color>\n' % (n, hexcolor(n)) for n in mine('color', colors) if n not in state_colors) + '</resources>\n')
for n in state_colors:   # state lists: the chosen state in the name's own colour, the rest grey
    r, g, b = name_rgb(n + '_selected')
    on = '#%02X%02X%02X' % (r, g, b)
    write(os.path.join(RES, 'color', n + '.xml'), '<?xml version="1.0" encoding="utf-8"?>\n'
          '<selector xmlns:android="http://schemas.android.com/apk/res/android">\n'
          '    <item android:state_selected="true" android:color="%s"/>\n    <item android:state_checked="true" android:color="%s"/>\n'
          '    <item android:state_pressed="true" android:color="%s"/>\n    <item android:color="#666666"/>\n</selector>\n' % (on, on, on))
dimens = set(refs['dimen']) | {n for (t, n) in pins if t == 'dimen'}
write(os.path.join(RES, 'values/dimens.xml'), HDR + ''.join(
    '    <dimen name="%s">%s</dimen>\n' % (n, dimen_value(n)) for n in mine('dimen', dimens)) + '</resources>\n')

STRINGS = {
    'app_name': 'Shiqi',
    'buy_book_tips': 'Buying this book takes you to the order page.',
    'camera_denied': 'Camera permission denied',
    'download_pdf_prompt': 'Download the PDF of this book?',
    'first_pay_info_balance': 'Balance: %1$s (safe balance %2$s)',
    'first_pay_info_exemption_from_postage': 'Total: <b>%1$s</b> (free shipping)',
    'first_pay_info_total': 'Total: <b>%1$s</b>',
    'img_gs_select': 'Drag to select the image area',
    'input_num': '%1$s/%2$s',
    'lock_timeout_text': 'The book is locked by another editor. Try again later.',
    'noNetwork': 'No network connection',
    'page_not_enough': 'Not enough pages in %1$s',
    'permission_call_phone_description': 'Phone permission is needed to place the call.',
    'permission_camera_description': 'Camera permission is needed to take photos.',
    'permission_record_audio_description': 'Microphone permission is needed to record audio.',
    'permission_storage_description': 'Storage permission is needed to read and save photos.',
    'print_exceed_alert': 'Some photos are too small for print quality.',
    'print_exceed_alert_cover_light': 'The cover photo is too small for print quality.',
    'print_exceed_alert_new': 'Some pages exceed the printable area.',
    'print_exceed_alert_tshirt': 'The photo is too small to print on a T-shirt.',
    'purchase_fail': 'Payment failed',
    'purchase_prompt_active_success': 'Activation succeeded',
    'purchase_prompt_fail': 'Payment failed. Please try again.',
    'purchase_prompt_pdf_success': 'Payment succeeded. The PDF is being prepared.',
    'purchase_prompt_phone': 'Questions? Call customer service.',
    'purchase_prompt_recharge_success': 'Recharge succeeded',
    'purchase_recharge_success': 'Recharge succeeded',
    'purchase_success': 'Payment succeeded',
    'pwd_check_prompt': 'The password must be 6 to 16 letters or digits.',
    'select_max_tips': 'You have reached the maximum number of selections.',
    'str_you_book_action_make': 'Your book is being made.',
    'string_with_plus': '+%1$s',
    'udesk_error': 'Customer service is unavailable. Please try again.',
    # gallery / file picker strings pinned by cn.finalteam.galleryfinal.R$string
    'all_photo': 'All photos', 'app_name_file_picker': 'File picker', 'crop_fail': 'Crop failed',
    'crop_suc': 'Cropped', 'edit_letoff_photo_format': 'This photo format can not be edited',
    'empty_list_tips_file_picker': 'No files here', 'empty_sdcard': 'No storage card',
    'file_picker_go_back': 'Back', 'file_picker_request_permission_failed': 'Storage permission denied',
    'file_picker_selected_count': 'Selected: %1$d', 'file_picker_tv_deselect_all': 'Deselect all',
    'file_picker_tv_sd_card': 'SD card', 'file_picker_tv_select_all': 'Select all', 'file_picker_tv_select_done': 'Done',
    'folder_photo_size': '%1$d photos', 'gallery': 'Gallery', 'images': 'Images',
    'max_select_count_tips': 'Select at most %1$d', 'maxsize_less_than_minsize_tip': 'The maximum is below the minimum',
    'maxsize_zero_tip': 'The maximum must be above zero', 'no_photo': 'No photos', 'open_gallery_fail': 'Could not open the gallery',
    'permission_cancal': 'Cancel', 'permission_ok': 'OK', 'permissions_denied_tips': 'Permission denied',
    'permissions_tips_gallery': 'Storage permission is needed for the gallery', 'photo_edit': 'Edit photo',
    'photo_list_empty': 'No photos found', 'please_reopen_gf': 'Please reopen the gallery', 'saving': 'Saving…',
    'select_image_num': '%1$d images selected', 'select_video_num': '%1$d videos selected', 'selected': 'Selected',
    'shipped_ffmpeg_version': 'n/a', 'status_1000': 'Unknown error', 'status_1001': 'Network error',
    'status_302': 'Redirected', 'status_400': 'Bad request', 'status_401': 'Not signed in', 'status_404': 'Not found',
    'status_500': 'Server error', 'take_photo_fail': 'Could not take the photo', 'too_many_files_tips': 'Too many files',
    'waiting': 'Please wait…',
}
strings = set(refs['string']) | {n for (t, n) in pins if t == 'string'} | {'app_name'}
out = [HDR]
for n in sorted(strings, key=lambda x: (x != 'app_name', x)):
    if n in lib['string'] and n != 'app_name': continue
    v = STRINGS.get(n)
    if v is None:
        v = words(n).capitalize()
        k = string_args.get(n, 1) - 1
        if k > 0: v += ' ' + ' '.join('%%%d$s' % (i + 1) for i in range(k))
    out.append('    <string name="%s"%s>%s</string>\n' % (n, ' formatted="false"' if '%' not in v else '', esc(v) if '<b>' not in v else v.replace('<b>', '&lt;b&gt;').replace('</b>', '&lt;/b&gt;')))
out.append('</resources>\n')
write(os.path.join(RES, 'values/strings.xml'), ''.join(out))

plur = [n for (t, n) in pins if t == 'plurals'] + sorted(refs['plurals'])
PL = {'picker_video_duration_max': 'The video is longer than %d seconds', 'picker_video_duration_min': 'The video is shorter than %d seconds',
      'picker_video_duration_warning': 'Choose a video of %d seconds'}
write(os.path.join(RES, 'values/plurals.xml'), HDR + ''.join(
    '    <plurals name="%s">\n        <item quantity="one">%s</item>\n        <item quantity="other">%s</item>\n    </plurals>\n'
    % (n, esc(PL.get(n, words(n) + ' %d')), esc(PL.get(n, words(n) + ' %d'))) for n in dict.fromkeys(plur)) + '</resources>\n')

for n in dict.fromkeys([n for (t, n) in pins if t == 'xml'] + sorted(refs['xml'])):
    write(os.path.join(RES, 'xml', n + '.xml'),
          '<?xml version="1.0" encoding="utf-8"?>\n<paths>\n    <external-path name="external" path="."/>\n'
          '    <files-path name="files" path="."/>\n    <cache-path name="cache" path="."/>\n'
          '    <external-files-path name="external_files" path="."/>\n    <external-cache-path name="external_cache" path="."/>\n</paths>\n')

# arrays: R.array.colors (getStringArray -> colour strings)
arr = [HDR]
for n in sorted(refs['array']):
    items = ['#333333', '#FFFFFF', '#E53935', '#FB8C00', '#FDD835', '#43A047', '#1E88E5', '#8E24AA', '#999999'] if 'color' in n else [words(n)]
    arr.append('    <string-array name="%s">\n%s    </string-array>\n' % (n, ''.join('        <item>%s</item>\n' % i for i in items)))
arr.append('</resources>\n')
write(os.path.join(RES, 'values/arrays.xml'), ''.join(arr))

# attrs read by custom views (obtainStyledAttributes); positional reads need the attribute order below
ATTRS = '''    <!-- ShadowLayout reads indices 18..22: 18 framework attrs (ids below 0x7f) come first, then these five -->
    <attr name="sl_cornerRadius" format="dimension"/>
    <attr name="sl_shadowDx" format="dimension"/>
    <attr name="sl_shadowDy" format="dimension"/>
    <attr name="sl_shadowColor" format="color"/>
    <attr name="sl_shadowRadius" format="dimension"/>
    <!-- AmountView reads indices 0..5 in this order -->
    <attr name="av_canEdit" format="boolean"/>
    <attr name="av_value" format="integer"/>
    <attr name="av_maxValue" format="integer"/>
    <attr name="av_minValue" format="integer"/>
    <attr name="av_textColor" format="color"/>
    <attr name="av_textSize" format="dimension"/>
    <declare-styleable name="ShadowLayout">
        <attr name="android:padding"/>
        <attr name="android:paddingLeft"/>
        <attr name="android:paddingTop"/>
        <attr name="android:paddingRight"/>
        <attr name="android:paddingBottom"/>
        <attr name="android:background"/>
        <attr name="android:minWidth"/>
        <attr name="android:minHeight"/>
        <attr name="android:clipChildren"/>
        <attr name="android:clipToPadding"/>
        <attr name="android:foreground"/>
        <attr name="android:measureAllChildren"/>
        <attr name="android:foregroundGravity"/>
        <attr name="android:layout_gravity"/>
        <attr name="android:layout_margin"/>
        <attr name="android:alpha"/>
        <attr name="android:elevation"/>
        <attr name="android:foregroundTint"/>
        <attr name="sl_cornerRadius"/>
        <attr name="sl_shadowDx"/>
        <attr name="sl_shadowDy"/>
        <attr name="sl_shadowColor"/>
        <attr name="sl_shadowRadius"/>
    </declare-styleable>
    <declare-styleable name="AmountView">
        <attr name="av_canEdit"/>
        <attr name="av_value"/>
        <attr name="av_maxValue"/>
        <attr name="av_minValue"/>
        <attr name="av_textColor"/>
        <attr name="av_textSize"/>
    </declare-styleable>
    <declare-styleable name="AutofitTextView">
        <attr name="minTextSize" format="dimension"/>
        <attr name="precision" format="float"/>
        <attr name="sizeToFit" format="boolean"/>
    </declare-styleable>
    <declare-styleable name="web_editor">
        <attr name="isEdit" format="boolean"/>
    </declare-styleable>
'''
extra_attrs = ''.join('    <attr name="%s" format="reference|color|dimension"/>\n' % n for n in sorted(refs['attr']) if n not in lib['attr'] and n not in ATTRS)
write(os.path.join(RES, 'values/attrs.xml'), HDR + ATTRS + extra_attrs + '</resources>\n')

# anims: plain working animations, chosen by name
def anim_xml(n):
    low = n.lower()
    if 'shake' in low:
        return '<translate xmlns:android="http://schemas.android.com/apk/res/android" android:duration="300" android:fromXDelta="-8" android:toXDelta="8" android:repeatCount="3" android:repeatMode="reverse"/>\n'
    if 'scale' in low or 'scale_b_s' in low:
        a = 'out' not in low
        return ('<set xmlns:android="http://schemas.android.com/apk/res/android" android:duration="250">\n'
                '    <scale android:fromXScale="%s" android:toXScale="%s" android:fromYScale="%s" android:toYScale="%s" android:pivotX="50%%" android:pivotY="50%%"/>\n'
                '    <alpha android:fromAlpha="%s" android:toAlpha="%s"/>\n</set>\n') % (('0.8', '1.0', '0.8', '1.0', '0', '1') if a else ('1.0', '0.8', '1.0', '0.8', '1', '0'))
    if 'alpha' in low:
        a = 'out' not in low
        return '<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:duration="250" android:fromAlpha="%s" android:toAlpha="%s"/>\n' % (('0', '1') if a else ('1', '0'))
    axis, frm, to = 'Y', '100%', '0'
    if 'right' in low or 'left' in low:
        axis = 'X'
        if 'left_in' in low: frm, to = '-100%', '0'
        elif 'right_in' in low: frm, to = '100%', '0'
        elif 'right_out' in low: frm, to = '0', '100%'
        else: frm, to = '0', '-100%'
    elif 'bottom_to_top' in low:
        frm, to = ('100%', '0') if 'in' in low.split('_')[0] else ('0', '-100%')
    elif 'open' in low: frm, to = '-100%', '0'
    elif 'close' in low: frm, to = '0', '-100%'
    elif 'out' in low: frm, to = '0', '100%'
    return '<translate xmlns:android="http://schemas.android.com/apk/res/android" android:duration="250" android:from%sDelta="%s" android:to%sDelta="%s"/>\n' % (axis, frm, axis, to)
for n in sorted(refs['anim']):
    write(os.path.join(RES, 'anim', n + '.xml'), '<?xml version="1.0" encoding="utf-8"?>\n' + anim_xml(n))

# raw: sounds played by SoundPool -> a short silent WAV
import wave
for n in sorted(refs['raw']):
    p = os.path.join(RES, 'raw', n + '.wav'); os.makedirs(os.path.dirname(p), exist_ok=True)
    w = wave.open(p, 'wb'); w.setnchannels(1); w.setsampwidth(2); w.setframerate(8000); w.writeframes(b'\x00\x00' * 800); w.close()

# styles
def style_xml(n):
    kinds = style_use.get(n, set())
    low = n.lower()
    if 'anim' in kinds or re.search(r'anim|Animation', n):
        base = {'main_menu_animStyle': ('bottom_in', 'bottom_out'), 'pw_down_anim_style': ('down_open_translate', 'down_close_translate'),
                'pw_right_anim_style': ('slide_right_in', 'slide_right_out'), 'AnimTools': ('in_bottom_to_top', 'out_bottom_to_top'),
                'Animation_OnScreenHint': ('alpha_scale_in', 'alpha_scale_out')}.get(n, ('alpha_scale_in', 'alpha_scale_out'))
        ins, outs = [a if a in refs['anim'] else 'alpha_scale_in' for a in base]
        return ('    <style name="%s">\n        <item name="android:windowEnterAnimation">@anim/%s</item>\n'
                '        <item name="android:windowExitAnimation">@anim/%s</item>\n    </style>\n') % (n.replace('_', '.') if False else n, ins, outs)
    if 'Translucent' in n:
        return ('    <style name="%s" parent="Theme.MaterialComponents.Light.NoActionBar">\n'
                '        <item name="android:windowIsTranslucent">true</item>\n'
                '        <item name="android:windowBackground">@android:color/transparent</item>\n    </style>\n') % n
    if 'bottomsheet' in kinds or 'BottomSheet' in n:
        if n.endswith('Bg'):
            return ('    <style name="%s" parent="Widget.MaterialComponents.BottomSheet.Modal">\n'
                    '        <item name="android:background">@android:color/transparent</item>\n'
                    '        <item name="backgroundTint">@android:color/transparent</item>\n    </style>\n') % n
        return ('    <style name="%s" parent="Theme.MaterialComponents.Light.BottomSheetDialog">\n'
                '        <item name="bottomSheetStyle">@style/TransparentBottomSheetBg</item>\n'
                '        <item name="android:windowIsFloating">false</item>\n'
                '        <item name="android:backgroundDimEnabled">true</item>\n    </style>\n') % n
    if 'TabLayoutTextStyle' in n:
        return ('    <style name="%s" parent="TextAppearance.Design.Tab">\n        <item name="android:textSize">15sp</item>\n'
                '        <item name="textAllCaps">false</item>\n        <item name="android:textStyle">%s</item>\n    </style>\n') % (n, 'bold' if 'Bold' in n else 'normal')
    if 'Translucent' in n:
        return ('    <style name="%s" parent="Theme.MaterialComponents.Light.NoActionBar">\n'
                '        <item name="android:windowIsTranslucent">true</item>\n'
                '        <item name="android:windowBackground">@android:color/transparent</item>\n    </style>\n') % n
    if 'AlertDialog' in n:
        return '    <style name="%s" parent="Theme.MaterialComponents.Light.Dialog.Alert"/>\n' % n
    # dialog styles: floating, no title, transparent window so the layout's own background shows
    return ('    <style name="%s" parent="Theme.MaterialComponents.Light.Dialog">\n'
            '        <item name="windowNoTitle">true</item>\n        <item name="android:windowNoTitle">true</item>\n'
            '        <item name="android:windowBackground">@android:color/transparent</item>\n'
            '        <item name="android:backgroundDimEnabled">true</item>\n    </style>\n') % n
st = [HDR, '    <style name="AppTheme" parent="Theme.MaterialComponents.Light.NoActionBar">\n'
           '        <item name="colorPrimary">@color/app_theme_primary</item>\n'
           '        <item name="colorPrimaryDark">@color/app_theme_primary_dark</item>\n'
           '        <item name="colorAccent">@color/app_theme_accent</item>\n    </style>\n']
for n in sorted(refs['style']):
    if n == 'AppTheme': continue
    st.append(style_xml(n))
st.append('</resources>\n')
write(os.path.join(RES, 'values/styles.xml'), ''.join(st))
with open(os.path.join(RES, 'values/colors.xml'), 'a') as f: pass
cx = open(os.path.join(RES, 'values/colors.xml')).read().replace('</resources>\n',
    '    <color name="app_theme_primary">#DEB05A</color>\n    <color name="app_theme_primary_dark">#B8893A</color>\n'
    '    <color name="app_theme_accent">#E53935</color>\n</resources>\n')
write(os.path.join(RES, 'values/colors.xml'), cx)

# drawables and mipmaps: one small solid PNG each, colours by name
for n in sorted(refs['drawable']):
    if n in lib['drawable']: continue
    r, g, b = name_rgb(n)
    png(os.path.join(RES, 'drawable', n + '.png'), (r, g, b, 255), 24)
for n in sorted(set(refs['mipmap']) | {n for (t, n) in pins if t == 'mipmap'}):
    if n in lib['mipmap']: continue
    r, g, b = name_rgb(n)
    png(os.path.join(RES, 'mipmap', n + '.png'), (r, g, b, 255), 24)

# ---------------------------------------------------------------- layouts
A = 'xmlns:android="http://schemas.android.com/apk/res/android"'
TEXTUAL = {'TextView', 'Button', 'EditText', 'CheckBox', 'RadioButton', 'CheckedTextView', 'ToggleButton', 'Switch',
           'AutoCompleteTextView', 'androidx.appcompat.widget.AppCompatTextView', 'androidx.appcompat.widget.AppCompatEditText',
           'androidx.appcompat.widget.AppCompatButton', 'com.google.android.material.button.MaterialButton'}
IMAGE = {'ImageView', 'ImageButton', 'androidx.appcompat.widget.AppCompatImageView', 'de.hdodenhof.circleimageview.CircleImageView'}
def is_group(t):
    s = t.rsplit('.', 1)[-1].split('$')[-1]
    return t in GROUPS or bool(re.search(r'(Layout|Group|ScrollView|RecyclerView|ViewPager\d?|Pager|ListView|GridView|Container|Bar|Flipper|Frame)$', s)) and 'ProgressBar' not in s and 'SeekBar' not in s and 'RatingBar' not in s

def view_xml(t, vid, ind, children, lay, root_kind, prev_id):
    attrs = ['android:id="@+id/%s"' % vid]
    w = 'match_parent'
    h = 'wrap_content'
    if t in IMAGE or 'Image' in t.rsplit('.', 1)[-1]: w = h = 'wrap_content'
    if t == 'ViewStub':
        attrs.append('android:layout="@layout/%s"' % stub_layout(lay, vid))
    if re.search(r'(RecyclerView|ListView|GridView|ViewPager\d?|WebView)$', t) and root_kind != 'list':
        h = '200dp'
    if t in ('Button', 'com.google.android.material.button.MaterialButton', 'androidx.appcompat.widget.AppCompatButton', 'CheckBox', 'RadioButton', 'ToggleButton') \
            or (re.match(r'(tvc|btn|bt)_', vid) and (t in TEXTUAL or re.search(r'(TextView|TextViewClick|Button)$', t))) \
            or (lay, vid) in plain_text:
        attrs.append('android:text="%s"' % esc(words(vid)))
    if root_kind == 'RelativeLayout' and prev_id:
        attrs.append('android:layout_below="@id/%s"' % prev_id)
    tag = t
    if '$' in t:   # nested class: the generic <view class="Outer$Inner">
        tag = 'view'; attrs.insert(0, 'class="%s"' % t)
    head = '%s<%s android:layout_width="%s" android:layout_height="%s"\n%s    %s' % (ind, tag, w, h, ind, ('\n' + ind + '    ').join(attrs))
    if children:
        return head + '>\n' + children + '%s</%s>\n' % (ind, tag)
    return head + '/>\n'

stub_targets = {}
plain_text = set()
def stub_layout(lay, vid):
    name = 'stub_' + vid
    stub_targets[name] = lay
    return name

def guess_plain(vid):
    """a View the code only clicks or hides: shown as the widget its name says (text or image)."""
    low = vid.lower()
    for rx, t in ((r'^(tv|tvc|txt|text)(_|[A-Z])|_(tv|text|txt)$', 'TextView'), (r'^(btn|bt|button)(_|[A-Z])|_(btn|button)$', 'Button'),
                  (r'^(iv|img|image|icon)(_|[A-Z])|_(iv|img|icon)$', 'ImageView'), (r'^(ll|all)(_|[A-Z])', 'LinearLayout'),
                  (r'^(rl|arl)(_|[A-Z])', 'RelativeLayout'), (r'^(fl|afl|fr)(_|[A-Z])', 'FrameLayout')):
        if re.search(rx, vid) or re.search(rx, low): return t
    return 'View'

def write_layout(lay):
    views = layout_views.get(lay, OrderedDict())
    for vid in views:
        if views[vid] == 'View':
            views[vid] = guess_plain(vid)
            if views[vid] == 'TextView': plain_text.add((lay, vid))
    parents = layout_parent.get(lay, {})
    kids = defaultdict(list)
    for vid in views:
        p = parents.get(vid)
        if p and p in views and p != vid:
            # the parent must be a ViewGroup
            if not is_group(views[p]): views[p] = 'LinearLayout' if views[p] == 'View' else views[p]
            if is_group(views[p]): kids[p].append(vid); continue
        kids[None].append(vid)
    groups = [v for v in views if views[v] in ('RadioGroup',) or views[v].endswith('.RadioGroup')]
    if len(groups) == 1:   # a lone RadioGroup holds the layout's radio buttons
        g = groups[0]
        for vid in list(kids[None]):
            if vid != g and re.search(r'RadioButton$', views[vid]):
                kids[None].remove(vid); kids[g].append(vid)
    hints = layout_root_hint.get(lay, [])
    root = max(set(hints), key=hints.count) if hints else 'LinearLayout'
    if root == 'ConstraintLayout': root = 'FrameLayout'
    def render(pid, ind, kind):
        s, prev = '', None
        for vid in kids[pid]:
            ch = render(vid, ind + '    ', views[vid]) if kids[vid] else ''
            s += view_xml(views[vid], vid, ind, ch, lay, kind, prev)
            prev = vid
        return s
    body = render(None, '    ', root)
    extra = ' android:orientation="vertical"' if root == 'LinearLayout' else ''
    xml = ('<?xml version="1.0" encoding="utf-8"?>\n<%s %s\n    android:layout_width="match_parent"\n'
           '    android:layout_height="match_parent"%s>\n%s</%s>\n') % (root, A, extra, body, root)
    write(os.path.join(RES, 'layout', lay + '.xml'), xml)

def write_binding_layout(lay):
    sp = binding_specs[lay]
    imp = sp['imports']
    def rt(t):
        return resolve_type(t, imp, 'com.ixrevo.activity.databinding', []) if t else 'View'
    inc_slots = {i for lst in sp['includes'].values() for i, _ in lst}
    root_t = rt(sp['types'].get(0, 'LinearLayout'))
    if not is_group(root_t): root_t = 'LinearLayout'
    def tag_of(i):
        return None if i in sp['with_ids'] else 'binding_%d' % i
    body = ''
    # containers of includes get their includes as children
    for i in range(1, sp['count']):
        if i in inc_slots: continue
        t = rt(sp['types'].get(i))
        attrs = []
        if i in sp['with_ids']: attrs.append('android:id="@+id/%s"' % sp['with_ids'][i])
        else: attrs.append('android:tag="binding_%d"' % i)
        inner = ''
        if i in sp['includes']:
            if not is_group(t): t = 'LinearLayout'
            inner = ''.join('        <include layout="@layout/%s"/>\n' % n for _, n in sp['includes'][i])
        h = 'wrap_content'
        ww = 'wrap_content' if t in IMAGE or 'Image' in t else 'match_parent'
        extra = ' android:orientation="vertical"' if t == 'LinearLayout' else ''
        if '$' in t:
            attrs.insert(0, 'class="%s"' % t); t = 'view'
        if inner:
            body += '    <%s android:layout_width="%s" android:layout_height="%s"%s %s>\n%s    </%s>\n' % (t, ww, h, extra, ' '.join(attrs), inner, t)
        else:
            body += '    <%s android:layout_width="%s" android:layout_height="%s" %s/>\n' % (t, ww, h, ' '.join(attrs))
    if 0 in sp['includes']:
        body += ''.join('    <include layout="@layout/%s"/>\n' % n for _, n in sp['includes'][0])
    for vid, vt in layout_views.get(lay, {}).items():
        if vid not in sp['with_ids'].values():
            cls = ''
            if '$' in vt: cls, vt = ' class="%s"' % vt, 'view'
            body += '    <%s%s android:layout_width="match_parent" android:layout_height="wrap_content" android:id="@+id/%s"/>\n' % (vt, cls, vid)
    extra = ' android:orientation="vertical"' if root_t == 'LinearLayout' else ''
    xml = ('<?xml version="1.0" encoding="utf-8"?>\n<!-- data binding, processed form -->\n<%s %s\n    android:layout_width="match_parent"\n'
           '    android:layout_height="wrap_content"%s\n    android:tag="layout/%s_0">\n%s</%s>\n') % (root_t, A, extra, lay, body, root_t)
    write(os.path.join(RES, 'layout', lay + '.xml'), xml)

all_layouts = sorted(set(refs['layout']) | set(layout_views))
for lay in all_layouts:
    if lay in binding_specs: write_binding_layout(lay)
    else: write_layout(lay)
for name, lay in stub_targets.items():
    if name not in all_layouts:
        write(os.path.join(RES, 'layout', name + '.xml'), '<?xml version="1.0" encoding="utf-8"?>\n<FrameLayout %s\n'
              '    android:layout_width="match_parent"\n    android:layout_height="wrap_content"/>\n' % A)

# ---------------------------------------------------------------- assets the code opens by name (not editor/)
beans = []
for path, info in per_file.items():
    text = info['text']
    top = os.path.basename(path).rsplit('.', 1)[0]
    for m in re.finditer(r'\bclass\s+(\w+)[^{;]*?(?:extends\s+(?:org\.litepal\.crud\.)?(?:DataSupport|LitePalSupport)\b|:\s*(?:DataSupport|LitePalSupport)\s*\(\))', text):
        name = m.group(1)
        beans.append(info['pkg'] + '.' + (name if name == top else top + '$' + name))
write(os.path.join(ASSETS, 'litepal.xml'),
      '<?xml version="1.0" encoding="utf-8"?>\n<!-- generated by tools/gen_resources.py: every class that extends DataSupport / LitePalSupport.\n'
      '     The default database; a signed-in user gets "shiqi<userId>chuban" (AppRepository, LitePalDB.fromDefault). -->\n'
      '<litepal>\n    <dbname value="shiqichuban"/>\n    <version value="1"/>\n    <list>\n'
      + ''.join('        <mapping class="%s"/>\n' % b for b in sorted(set(beans))) + '    </list>\n</litepal>\n')
def asset_once(rel, text):
    p = os.path.join(ASSETS, rel)
    if not os.path.exists(p): write(p, text)
ERROR_HTML = ('<!DOCTYPE html>\n<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">'
              '<title>Page not available</title></head>\n<body style="font-family:sans-serif;text-align:center;padding-top:40%">'
              '<p>The page could not be loaded.</p><p>Check the network and try again.</p></body></html>\n')
asset_once('error.html', ERROR_HTML)
# scripts evaluated in the reading/editing web pages after they load; the pages come from the server
for js in ('ebook.js', 'self_style.js', 'book_self_style_interface.js'):
    asset_once('book/' + js, '/* %s: evaluated in the book page after it loads (BookReadActivity, BookTwoEditActivity,\n'
               '   SelfEditJsBridge). The page itself comes from the server and brings its own functions. */\n'
               "(function () { window.shiqiScripts = (window.shiqiScripts || []).concat(['%s']); })();\n" % (js, js))
# the offline flip-book page BookReadActivity5 copies to the SD card
asset_once('book/basic.css', 'body { margin: 0; font-family: sans-serif; background: #F5F5F5; }\n'
           '.page { background: #FFFFFF; margin: 8px; padding: 16px; min-height: 80vh; }\n')
asset_once('book/index.html', '<!DOCTYPE html>\n<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">\n'
           '<link rel="stylesheet" href="basic.css">\n<script src="jquery.min.1.7.js"></script>\n<script src="modernizr.2.5.3.min.js"></script>\n'
           '<script src="turn.js"></script>\n</head>\n<body><div id="book" class="page"></div></body></html>\n')
for js in ('jquery.min.1.7.js', 'modernizr.2.5.3.min.js', 'turn.html4.min.js', 'turn.js'):
    asset_once('book/' + js, '/* %s: placeholder of the flip-book page copied by BookReadActivity5; the pages show one after another. */\n' % js)

# ---------------------------------------------------------------- report
print('layouts %d, ids %d (pinned %d), colors %d, dimens %d, strings %d, drawables %d, mipmaps %d, anims %d, styles %d'
      % (len(all_layouts), len(ids), sum(1 for k in pins if k[0] == 'id'), len(colors), len(dimens), len(strings),
         len(refs['drawable']), len(set(refs['mipmap']) | {n for (t, n) in pins if t == 'mipmap'}), len(refs['anim']), len(refs['style'])))
missing = sorted(n for n in all_code_ids if not any(n in d for d in layout_views.values()))
print('ids the code names that sit in no layout: %d' % len(missing))
if os.environ.get('VERBOSE'): print(' '.join(missing))
