#!/usr/bin/env python3
"""Stand-in for the app's API server, for runs and tests (Python 3.11 standard library only).

It answers every /api/... URL the app calls on its five hosts (api.example, app.example,
app-api.example, app-server.example, service.example) with {"code": ..., "msg": ..., "data": ...}
(code 0 ok, 1005 not logged in, 1008 friend request gone, 2001 login expired) and does the work
for real on records kept in memory: users and their sessions (cookie sid), friendships, friend
requests, blocks, reports, forum articles, topics and comments, uploaded files and photo walls,
messages, visits, positions and feedback. Uploaded files are kept in <run dir>/uploads and served
at http://app.example/files/<name>. Password-reset codes are printed to the log and appended to
<run dir>/codes.txt ("email code" per line); no mail is sent.

stubs/start-api.sh makes the certificate and starts it. Environment: API_BIND (127.0.0.1),
API_HTTP_PORT (80), API_HTTPS_PORT (443; 0 = off), API_RUN_DIR (stubs/.run), API_VERSION_CODE /
API_VERSION_NAME / API_UPDATE_TYPE (the current app version it offers: 2, "1.1", 1).
"""
import collections, hashlib, itertools, json, math, mimetypes, os, random, re, secrets, ssl
import struct, sys, threading, time, traceback, zipfile
from http.cookies import SimpleCookie
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
RUN = os.environ.get('API_RUN_DIR', os.path.join(HERE, '..', '.run'))
UPLOADS = os.path.join(RUN, 'uploads')
FILES_URL = 'http://app.example/files/'

OK, BAD, TAKEN, DENIED, MISSING, NOT_LOGGED_IN, FORBIDDEN, GONE, EXPIRED = (
    0, 1001, 1002, 1003, 1004, 1005, 1006, 1008, 2001)


class ApiError(Exception):
    def __init__(self, code, msg):
        super().__init__(msg)
        self.code, self.msg = code, msg


def fail(code, msg):
    raise ApiError(code, msg)


def now():
    return time.strftime('%Y-%m-%d %H:%M:%S')


def sha256(text):
    return hashlib.sha256(text.encode('utf-8')).hexdigest()


def log(text):
    print('[api] ' + text, flush=True)


# ---------------------------------------------------------------- records (all in memory)

class Store:
    def __init__(self):
        self.ids = collections.defaultdict(lambda: itertools.count(1))
        self.users, self.sessions, self.files, self.photos = {}, {}, {}, {}
        self.friends = {}     # frozenset({a, b}) -> time they became friends
        self.blocks = {}      # (who, whom) -> order of blocking
        self.requests, self.articles, self.comments, self.messages = {}, {}, {}, {}
        self.visits, self.reports, self.feedback = [], [], []
        self.codes = {}       # email -> (code, time issued)
        self.roles = ['学生', '上班族', '文艺青年', '吃货', '运动达人']
        self.topics = ['随便聊聊', '情感', '吐槽']

    def next_id(self, kind):
        return next(self.ids[kind])


db = Store()
LOCK = threading.Lock()

SIGNS = [(119, '摩羯座'), (218, '水瓶座'), (320, '双鱼座'), (419, '白羊座'), (520, '金牛座'),
         (621, '双子座'), (722, '巨蟹座'), (822, '狮子座'), (922, '处女座'), (1023, '天秤座'),
         (1122, '天蝎座'), (1221, '射手座'), (1231, '摩羯座')]


def constellation(birth):
    if not birth:
        return ''
    day = int(birth[5:7]) * 100 + int(birth[8:10])
    return next(name for end, name in SIGNS if day <= end)


def file_url(fileid):
    f = db.files.get(fileid)
    return FILES_URL + f['name'] if f else ''


def are_friends(a, b):
    return frozenset((a, b)) in db.friends


def relation(viewer, user):
    """friendship as the viewer sees the user: 2 blocked by the viewer, 1 friends, 0 none."""
    if viewer is None:
        return 0
    if (viewer['userid'], user['userid']) in db.blocks:
        return 2
    return 1 if are_friends(viewer['userid'], user['userid']) else 0


def user_json(u, viewer=None, **extra):
    """BaseUserEntity / FriendUserEntity of u as the viewer sees it."""
    d = {k: u[k] for k in ('userid', 'username', 'nickname', 'sex', 'role', 'sign', 'birth',
                           'province', 'city', 'createtime')}
    d['avatar'] = d['avatarbig'] = file_url(u['avatarfileid'])  # the thumbnail is the same file
    d['constellation'] = constellation(u['birth'])
    d['friendship'] = relation(viewer, u)
    d.update(extra)
    return d


def me_json(u):
    """LoginUserEntity: the user as its owner sees it."""
    return user_json(u, email=u['email'], mobile=u['mobile'], verifyfriend=u['verifyfriend'])


def new_user(nickname, sex, email='', password=''):
    uid = db.next_id('user')
    u = dict(userid=uid, username='', nickname=nickname, sex=sex, role='', sign='', birth='',
             province='', city='', email=email, mobile='', verifyfriend=1, avatarfileid=0,
             pwhash=sha256(password) if password else '', createtime=now(), pos=None,
             new=dict(visit=0, request=0, friend=0))
    db.users[uid] = u
    return u


def find_account(account):
    account = account.lower()
    for u in db.users.values():
        if account and account in (u['email'].lower(), u['username'].lower(), u['mobile']):
            return u
    return None


def target_user(r, key='userid'):
    u = db.users.get(r.int(key))
    if u is None:
        fail(MISSING, '用户不存在')
    return u


EMAIL = re.compile(r'^[\w.+-]+@[\w-]+(\.[\w-]+)+$')


def check_email(email):
    if not EMAIL.match(email):
        fail(BAD, '邮箱格式不正确')
    if find_account(email):
        fail(TAKEN, '该邮箱已被注册')


def check_password(password):
    if not 6 <= len(password) <= 20:
        fail(BAD, '密码长度必须为6-20个字符')


def check_nickname(nickname):
    if not 1 <= len(nickname) <= 20:
        fail(BAD, '昵称不能为空，且不超过20个字符')


def paged(r, rows, convert=lambda x: x):
    """{totals, list} of page pageno (from 1) of pagesize rows."""
    size = max(r.int('pagesize', 20), 1)
    start = (max(r.int('pageno', 1), 1) - 1) * size
    return {'totals': len(rows), 'list': [convert(x) for x in rows[start:start + size]]}


# ---------------------------------------------------------------- request and routes

class Req:
    def __init__(self, params, files, sid):
        self.p, self.files, self.sid, self.cookie = params, files, sid, None
        self.me = db.users.get(db.sessions.get(sid))

    def str(self, key, default=''):
        return self.p.get(key, default).strip()

    def int(self, key, default=0):
        try:
            return int(float(self.p[key]))
        except (KeyError, ValueError):
            return default

    def num(self, key):
        try:
            return float(self.p[key])
        except (KeyError, ValueError):
            return 0.0

    def login(self, u):
        self.cookie = secrets.token_hex(16)
        db.sessions[self.cookie] = u['userid']


ROUTES = {}


def api(path, login=True):
    """Registers a handler for /api/<path>. login=False: open to all; 'send': 2001 without a
    session (message send), otherwise 1005."""
    def register(fn):
        ROUTES['/api/' + path] = (fn, login)
        return fn
    return register


# ---------------------------------------------------------------- app

@api('app/config', login=False)
def app_config(r):
    return {'startad': '遇见有趣的人，从这里开始',
            'sharetpl': '我在这里认识了很多新朋友，快来一起玩吧！下载地址：' + VERSION['fileurl']}


VERSION_NAME = os.environ.get('API_VERSION_NAME', '1.1')
VERSION = {'vercode': int(os.environ.get('API_VERSION_CODE', '2')), 'vername': VERSION_NAME,
           'vermsg': '1. 聊天更流畅\n2. 修复了已知问题',
           'updatetype': int(os.environ.get('API_UPDATE_TYPE', '1')), 'downtype': 1,
           'fileurl': FILES_URL + 'app-%s.apk' % VERSION_NAME}


@api('app/version', login=False)
def app_version(r):
    return VERSION


TERMS = """<!DOCTYPE html><html><head><meta charset="utf-8"><title>用户服务协议</title></head><body>
<h3>用户服务协议</h3>
<p>1. 注册即表示你同意遵守本协议以及相关法律法规。</p>
<p>2. 请文明交流，不得发布色情、谣言、广告、政治敏感或辱骂他人的内容，违者将被删除内容或封禁帐号。</p>
<p>3. 请妥善保管你的帐号和密码，因个人原因造成的损失由你自行承担。</p>
<p>4. 我们尊重并保护你的隐私，不会向第三方泄露你的个人资料，法律要求的除外。</p>
</body></html>"""


# ---------------------------------------------------------------- accounts

@api('user/login', login=False)
def user_login(r):
    u = find_account(r.str('account'))
    if u is None or not u['pwhash'] or u['pwhash'] != r.str('hashpwd').lower():
        fail(DENIED, '帐号或密码错误')
    r.login(u)
    return me_json(u), '登录成功'


@api('user/register', login=False)
def user_register(r):
    email, password, nickname, sex = r.str('email'), r.str('password'), r.str('nickname'), r.int('sex')
    check_email(email)
    check_password(password)
    check_nickname(nickname)
    if sex not in (1, 2):
        fail(BAD, '请选择性别')
    u = new_user(nickname, sex, email, password)
    r.login(u)
    return me_json(u), '注册成功'


@api('user/quickregister', login=False)
def user_quickregister(r):
    nickname, sex = r.str('nickname'), r.int('sex')
    check_nickname(nickname)
    if sex not in (1, 2):
        fail(BAD, '请选择性别')
    u = new_user(nickname, sex)
    r.login(u)
    return me_json(u), '注册成功'


@api('user/quickaccount')
def user_quickaccount(r):
    if r.me['email']:
        fail(BAD, '你已经有帐号了')
    email, password = r.str('email'), r.str('password')
    check_email(email)
    check_password(password)
    r.me.update(email=email, pwhash=sha256(password))
    return me_json(r.me), '注册成功'


@api('user/findpwd', login=False)
def user_findpwd(r):
    email = r.str('email')
    u = find_account(email)
    if u is None or u['email'].lower() != email.lower():
        fail(MISSING, '该邮箱尚未注册')
    code = '%06d' % random.randint(0, 999999)
    db.codes[email.lower()] = (code, time.time())
    log('verification code for %s: %s' % (email, code))
    with open(os.path.join(RUN, 'codes.txt'), 'a') as f:
        f.write('%s %s\n' % (email, code))
    return None, '验证码已发送到你的邮箱'


@api('user/resetpwd', login=False)
def user_resetpwd(r):
    email, password = r.str('email').lower(), r.str('password')
    code, issued = db.codes.get(email, (None, 0))
    if code is None or code != r.str('code') or time.time() - issued > 1800:
        fail(BAD, '验证码不正确或已过期')
    check_password(password)
    find_account(email)['pwhash'] = sha256(password)
    del db.codes[email]
    return None, '密码已重置，请重新登录'


@api('user/myinfo')
def user_myinfo(r):
    return me_json(r.me)


@api('user/logout')
def user_logout(r):
    db.sessions.pop(r.sid, None)
    return None, '已退出登录'


@api('user/update')
def user_update(r):
    u = r.me
    for key in r.p:
        value = r.str(key)
        if key == 'nickname':
            check_nickname(value)
        elif key == 'password':
            check_password(value)
            u['pwhash'] = sha256(value)
            continue
        elif key in ('username', 'email'):
            if u[key]:
                fail(BAD, '已经设置，不可以再修改')
            if key == 'email':
                check_email(value)
            elif not value or find_account(value):
                fail(TAKEN, '用户名不合法或已被使用')
        elif key == 'birth':
            try:
                time.strptime(value, '%Y-%m-%d')
            except ValueError:
                fail(BAD, '生日格式不正确')
        elif key == 'role':
            if not value:
                fail(BAD, '角色不能为空')
            if value not in db.roles:
                db.roles.append(value)
        elif key in ('verifyfriend', 'avatarfileid'):
            value = r.int(key)
            if key == 'avatarfileid' and db.files.get(value, {}).get('userid') != u['userid']:
                fail(MISSING, '图片不存在')
        elif key not in ('mobile', 'sign', 'province', 'city'):
            continue
        u[key] = value
    return me_json(u), '保存成功'


@api('user/info')
def user_info(r):
    u = target_user(r)
    if u is not r.me:
        db.visits.append({'from': r.me['userid'], 'to': u['userid'], 'time': now()})
        u['new']['visit'] += 1
    return user_json(u, r.me)


@api('user/rolelist')
def user_rolelist(r):
    return paged(r, db.roles, lambda role: {'role': role})


# ---------------------------------------------------------------- friends

def make_friends(a, b, tell):
    db.friends[frozenset((a['userid'], b['userid']))] = now()
    tell['new']['friend'] += 1


def unfriend(a, b):
    if db.friends.pop(frozenset((a['userid'], b['userid'])), None):
        b['new']['friend'] += 1


@api('friend/list')
def friend_list(r):
    me = r.me['userid']
    rows = sorted(((t, next(iter(pair - {me}))) for pair, t in db.friends.items() if me in pair),
                  reverse=True)
    return paged(r, rows, lambda row: user_json(db.users[row[1]], r.me, createtime=row[0]))


@api('friend/reqlist')
def friend_reqlist(r):
    """New requests: the pending ones this session (phone) has not been given yet."""
    rows = [q for q in db.requests.values()
            if q['to'] == r.me['userid'] and q['status'] == 0 and r.sid not in q['given']]
    rows.reverse()

    def give(q):
        q['given'].add(r.sid)
        return {'requestid': q['id'], 'content': q['content'], 'createtime': q['createtime'],
                'user': user_json(db.users[q['from']], r.me)}
    return paged(r, rows, give)


@api('friend/reqadd')
def friend_reqadd(r):
    me = r.me
    u = db.users.get(r.int('userid'))
    if u is None:
        fail(MISSING, '对方帐号不存在')
    if u is me:
        fail(BAD, '不能和自己打招呼')
    if are_friends(me['userid'], u['userid']):
        fail(TAKEN, '你们已经是好友了')
    if (u['userid'], me['userid']) in db.blocks:
        fail(FORBIDDEN, '对方拒绝了你的请求')
    db.blocks.pop((me['userid'], u['userid']), None)
    if u['verifyfriend'] == 0:
        make_friends(me, u, u)
        return None, '你们已经是好友了'
    for q in db.requests.values():
        if (q['from'], q['to'], q['status']) == (me['userid'], u['userid'], 0):
            q['status'] = 3  # replaced by the new request
    rid = db.next_id('request')
    db.requests[rid] = {'id': rid, 'from': me['userid'], 'to': u['userid'], 'status': 0,
                        'content': r.str('content') or 'Hi，我是' + me['nickname'],
                        'createtime': now(), 'given': set()}
    u['new']['request'] += 1
    return None, '发送成功'


@api('friend/reqaccept')
def friend_reqaccept(r):
    q = db.requests.get(r.int('requestid'))
    if q is None or q['to'] != r.me['userid'] or q['status'] != 0:
        fail(GONE, '好友请求已不存在')
    if r.int('type') != 1:
        q['status'] = 2
        return None, '已忽略'
    q['status'] = 1
    sender = db.users[q['from']]
    db.blocks.pop((r.me['userid'], sender['userid']), None)
    make_friends(r.me, sender, sender)
    return user_json(sender, r.me), '已成功添加好友'


@api('friend/block')
def friend_block(r):
    u = target_user(r)
    if u is r.me:
        fail(BAD, '不能拉黑自己')
    key = (r.me['userid'], u['userid'])
    if r.int('isblock') == 1:
        db.blocks[key] = db.next_id('block')
        unfriend(r.me, u)
        return None, '已加入黑名单'
    db.blocks.pop(key, None)
    return None, '已移出黑名单'


@api('friend/delete')
def friend_delete(r):
    unfriend(r.me, target_user(r))
    return None, '已删除好友'


@api('friend/blacklist')
def friend_blacklist(r):
    rows = sorted((n, whom) for (who, whom), n in db.blocks.items() if who == r.me['userid'])
    rows.reverse()
    return paged(r, rows, lambda row: user_json(db.users[row[1]], r.me))


@api('report/save')
def report_save(r):
    if r.int('reason') == 0 and not r.str('comment'):
        fail(BAD, '请填写举报说明')
    db.reports.append({'from': r.me['userid'], 'time': now(), **{k: r.str(k) for k in (
        'refertype', 'referid', 'refercontent', 'reason', 'comment')}})
    return None, '举报成功，我们会尽快处理'


# ---------------------------------------------------------------- forum

def author(post, viewer):
    """The writer of an article or comment; an anonymous one is shown only to the writer."""
    if post['isanonym'] and post['userid'] != viewer['userid']:
        return None
    return user_json(db.users[post['userid']], viewer)


def art_json(a, viewer, full=False):
    d = {'artid': a['id'], 'title': a['title'], 'summary': a['content'][:100], 'topic': a['topic'],
         'likes': 0, 'comments': a['comments'], 'isanonym': a['isanonym'],
         'createtime': a['createtime'], 'user': author(a, viewer)}
    if full:
        d.update(content=a['content'], longitude=a['longitude'], latitude=a['latitude'])
    return d


def comment_json(c, viewer):
    return {k: c[k] for k in ('commentid', 'floor', 'content', 'status', 'isanonym', 'replyid',
                              'replynickname', 'replyquote', 'createtime')} | {'user': author(c, viewer)}


def article(r):
    a = db.articles.get(r.int('artid'))
    if a is None:
        fail(MISSING, '帖子不存在或已被删除')
    return a


def hotness(a):
    """Recommended order: comments per age, so new talked-about articles come first."""
    hours = (time.time() - a['ts']) / 3600
    return (a['comments'] + 1) / (hours + 2) ** 1.5


@api('forum/artlist')
def forum_artlist(r):
    rows = sorted(db.articles.values(), key=lambda a: a['id'], reverse=True)  # 1: newest
    if r.int('type') == 2:
        rows.sort(key=lambda a: a['comments'], reverse=True)  # hot: most commented
    elif r.int('type') == 3:
        rows.sort(key=hotness, reverse=True)  # recommended
    return paged(r, rows, lambda a: art_json(a, r.me))


@api('forum/userartlist')
def forum_userartlist(r):
    u = target_user(r)
    rows = [a for a in db.articles.values() if a['userid'] == u['userid']
            and (u is r.me or not a['isanonym'])]
    rows.reverse()
    return paged(r, rows, lambda a: art_json(a, r.me))


@api('forum/artinfo')
def forum_artinfo(r):
    return art_json(article(r), r.me, True)


@api('forum/artsave')
def forum_artsave(r):
    title, content, topic = r.str('title'), r.str('content'), r.str('topic').strip('#').strip()
    if not title or len(title) > 40:
        fail(BAD, '标题不能为空，且不超过40个字')
    if not content:
        fail(BAD, '内容不能为空')
    if topic and topic not in db.topics:
        db.topics.append(topic)
    aid = db.next_id('article')
    db.articles[aid] = a = {'id': aid, 'userid': r.me['userid'], 'title': title, 'content': content,
                            'topic': topic, 'isanonym': 1 if r.int('isanonym') else 0,
                            'longitude': r.num('longitude'), 'latitude': r.num('latitude'),
                            'comments': 0, 'floors': 0, 'createtime': now(), 'ts': time.time()}
    return art_json(a, r.me, True), '发布成功'


@api('forum/artdelete')
def forum_artdelete(r):
    a = article(r)
    if a['userid'] != r.me['userid']:
        fail(FORBIDDEN, '只能删除自己的帖子')
    del db.articles[a['id']]
    for cid in [c['commentid'] for c in db.comments.values() if c['artid'] == a['id']]:
        del db.comments[cid]
    return None, '删除成功'


@api('forum/topiclist')
def forum_topiclist(r):
    used = collections.Counter(a['topic'] for a in db.articles.values())
    rows = sorted(db.topics, key=lambda t: -used[t])
    return paged(r, rows, lambda t: {'topic': t})


@api('forum/commentlist')
def forum_commentlist(r):
    aid = article(r)['id']
    rows = [c for c in db.comments.values() if c['artid'] == aid]
    return paged(r, rows, lambda c: comment_json(c, r.me))


@api('forum/commentsave')
def forum_commentsave(r):
    a, content = article(r), r.str('content')
    if not content:
        fail(BAD, '评论内容不能为空')
    reply = db.comments.get(r.int('commentid'))
    if reply is not None and reply['artid'] != a['id']:
        reply = None
    a['comments'] += 1
    a['floors'] += 1
    cid = db.next_id('comment')
    db.comments[cid] = c = {
        'commentid': cid, 'artid': a['id'], 'userid': r.me['userid'], 'floor': a['floors'],
        'content': content, 'status': 0, 'createtime': now(),
        # the author of an anonymous article stays anonymous under it
        'isanonym': 1 if a['isanonym'] and a['userid'] == r.me['userid'] else 0,
        'replyid': reply['commentid'] if reply else 0,
        'replynickname': ('匿名' if reply['isanonym'] else db.users[reply['userid']]['nickname'])
        if reply else '',
        'replyquote': reply['content'][:50] if reply else ''}
    return comment_json(c, r.me), '评论成功'


@api('forum/commentdelete')
def forum_commentdelete(r):
    c = db.comments.get(r.int('commentid'))
    if c is None:
        fail(MISSING, '评论不存在或已被删除')
    a = db.articles[c['artid']]
    if r.me['userid'] not in (c['userid'], a['userid']):
        fail(FORBIDDEN, '只能删除自己的评论')
    del db.comments[c['commentid']]
    a['comments'] -= 1
    return None, '删除成功'


# ---------------------------------------------------------------- discover

def others(r):
    return [u for u in db.users.values() if u is not r.me]


@api('discover/newlist')
def discover_newlist(r):
    return paged(r, others(r)[::-1], lambda u: user_json(u, r.me))


@api('discover/find')
def discover_find(r):
    keyword = r.str('keyword').lower()
    if not keyword:
        fail(BAD, '请输入昵称或用户名')
    rows = [u for u in others(r) if keyword in u['nickname'].lower() or keyword in u['username'].lower()]
    return paged(r, rows, lambda u: user_json(u, r.me))


def distance(a, b):
    """Metres between two (longitude, latitude) points."""
    (lon1, lat1), (lon2, lat2) = [map(math.radians, p) for p in (a, b)]
    h = math.sin((lat2 - lat1) / 2) ** 2 + math.cos(lat1) * math.cos(lat2) * math.sin((lon2 - lon1) / 2) ** 2
    return 2 * 6371000 * math.asin(math.sqrt(h))


@api('discover/nearbylist')
def discover_nearbylist(r):
    pos = (r.num('longitude'), r.num('latitude'))
    if pos != (0.0, 0.0):
        r.me['pos'] = pos
    if r.me['pos'] is None:
        fail(BAD, '无法获取你的位置')
    rows = sorted((distance(r.me['pos'], u['pos']), u['userid']) for u in others(r) if u['pos'])
    return paged(r, rows, lambda row: user_json(db.users[row[1]], r.me, distance=round(row[0], 1)))


@api('discover/visitlist')
def discover_visitlist(r):
    latest = {}
    for v in db.visits:
        if v['to'] == r.me['userid']:
            latest[v['from']] = v['time']
    rows = sorted(latest.items(), key=lambda kv: kv[1], reverse=True)
    return paged(r, rows, lambda kv: user_json(db.users[kv[0]], r.me, visittime=kv[1]))


@api('discover/randomlist')
def discover_randomlist(r):
    rows = others(r)
    rows = random.sample(rows, min(len(rows), 10))
    return {'totals': len(rows), 'list': [user_json(u, r.me) for u in rows]}


@api('discover/randomphoto')
def discover_randomphoto(r):
    pictures = [(p['fileid'], p['userid']) for p in db.photos.values() if p['userid'] != r.me['userid']]
    pictures += [(u['avatarfileid'], u['userid']) for u in others(r) if u['avatarfileid']]
    if not pictures:
        fail(MISSING, '暂时还没有别人的照片')
    fileid, uid = random.choice(pictures)
    return {'url': file_url(fileid), 'user': user_json(db.users[uid], r.me)}


# ---------------------------------------------------------------- files and photos

def image_size(data):
    """(width, height) of a PNG, GIF or JPEG, (0, 0) otherwise."""
    try:
        if data[:8] == b'\x89PNG\r\n\x1a\n':
            return struct.unpack('>II', data[16:24])
        if data[:6] in (b'GIF87a', b'GIF89a'):
            return struct.unpack('<HH', data[6:10])
        i = 2 if data[:2] == b'\xff\xd8' else len(data)
        while i + 9 < len(data):
            marker, size = data[i + 1], struct.unpack('>H', data[i + 2:i + 4])[0]
            if 0xC0 <= marker <= 0xCF and marker not in (0xC4, 0xC8, 0xCC):
                h, w = struct.unpack('>HH', data[i + 5:i + 9])
                return w, h
            i += 2 + size
    except (struct.error, IndexError):
        pass
    return 0, 0


@api('upload/image')
def upload_image(r):
    if 'file' not in r.files:
        fail(BAD, '没有上传文件')
    filename, data = r.files['file']
    ext = os.path.splitext(filename)[1].lower() or '.jpg'
    fid = db.next_id('file')
    name = '%d_%s%s' % (fid, secrets.token_hex(4), ext)
    with open(os.path.join(UPLOADS, name), 'wb') as f:
        f.write(data)
    width, height = image_size(data)
    db.files[fid] = {'name': name, 'userid': r.me['userid'], 'type': r.int('type'),
                     'width': width, 'height': height}
    return {'fileid': fid, 'url': file_url(fid), 'thumburl': file_url(fid),
            'width': width, 'height': height}, '上传成功'


def photo_json(p):
    f = db.files[p['fileid']]
    return {'id': p['id'], 'fileid': p['fileid'], 'url': file_url(p['fileid']),
            'thumburl': file_url(p['fileid']), 'width': f['width'], 'height': f['height'],
            'thumbwidth': f['width'], 'thumbheight': f['height']}


def my_photo(r):
    p = db.photos.get(r.int('id'))
    if p is None or p['userid'] != r.me['userid']:
        fail(MISSING, '照片不存在')
    return p


@api('photo/list')
def photo_list(r):
    uid = target_user(r)['userid']
    rows = [photo_json(p) for p in db.photos.values() if p['userid'] == uid]
    return {'totals': len(rows), 'list': rows}


@api('photo/save')
def photo_save(r):
    fid = r.int('fileid')
    if db.files.get(fid, {}).get('userid') != r.me['userid']:
        fail(MISSING, '图片不存在')
    if r.int('id'):
        p = my_photo(r)
    elif sum(p['userid'] == r.me['userid'] for p in db.photos.values()) >= 8:
        fail(BAD, '最多只能上传8张照片')
    else:
        pid = db.next_id('photo')
        db.photos[pid] = p = {'id': pid, 'userid': r.me['userid']}
    p['fileid'] = fid
    return photo_json(p), '保存成功'


@api('photo/delete')
def photo_delete(r):
    del db.photos[my_photo(r)['id']]
    return None, '删除成功'


# ---------------------------------------------------------------- feedback, messages, notify

@api('feedback/fblist')
def feedback_list(r):
    rows = [f for f in reversed(db.feedback) if f['userid'] == r.me['userid']]
    return paged(r, rows, lambda f: {k: f[k] for k in (
        'id', 'content', 'contact', 'createtime', 'isreply', 'replycontent')})


@api('feedback/fbadd')
def feedback_add(r):
    if not r.str('content'):
        fail(BAD, '反馈内容不能为空')
    db.feedback.append({'id': db.next_id('feedback'), 'userid': r.me['userid'],
                        'content': r.str('content'), 'contact': r.str('contact'),
                        'createtime': now(), 'isreply': 0, 'replycontent': ''})
    return None, '感谢你的反馈'


def message_json(m, viewer):
    """MessageEntity as the viewer sees it: user is the other party, msgtype 0 received 1 sent."""
    sent = m['from'] == viewer['userid']
    other = db.users[m['to'] if sent else m['from']]
    return {'user': user_json(other, viewer), 'senduserid': m['from'], 'receiveuserid': m['to'],
            'msgtype': 1 if sent else 0, 'contenttype': m['contenttype'], 'content': m['content'],
            'contentdata': m['contentdata'], 'createtime': m['createtime']}


@api('msg/send', login='send')
def msg_send(r):
    u = target_user(r)
    if u is r.me:
        fail(BAD, '不能给自己发消息')
    if (u['userid'], r.me['userid']) in db.blocks:
        fail(FORBIDDEN, '对方拒绝接收你的消息')
    if not are_friends(r.me['userid'], u['userid']):
        fail(FORBIDDEN, '你们还不是好友，不能发送消息')
    if not r.str('content'):
        fail(BAD, '消息内容不能为空')
    mid = db.next_id('message')
    db.messages[mid] = m = {'id': mid, 'from': r.me['userid'], 'to': u['userid'],
                            'contenttype': r.int('contenttype'), 'content': r.str('content'),
                            'contentdata': r.str('contentdata'), 'createtime': now(),
                            'delivered': False}
    return message_json(m, r.me), '发送成功'


def waiting(r):
    return [m for m in db.messages.values() if m['to'] == r.me['userid'] and not m['delivered']]


@api('msg/list')
def msg_list(r):
    rows = waiting(r)
    for m in rows:
        m['delivered'] = True
    return {'totals': len(rows), 'list': [message_json(m, r.me) for m in rows]}


@api('notify/check')
def notify_check(r):
    new = r.me['new']
    data = {'msgnum': len(waiting(r)), 'visitnum': new['visit'], 'requestnum': new['request'],
            'friendnum': new['friend']}
    new.update(visit=0, request=0, friend=0)
    return data


# ---------------------------------------------------------------- HTTP

def multipart(body, ctype):
    boundary = re.search(r'boundary="?([^";]+)', ctype).group(1).encode()
    fields, files = {}, {}
    for part in body.split(b'--' + boundary)[1:-1]:
        head, _, data = part.partition(b'\r\n\r\n')
        data = data[:-2] if data.endswith(b'\r\n') else data
        head = head.decode('utf-8', 'replace')
        name = re.search(r'[; ]name="([^"]*)"', head).group(1)
        filename = re.search(r'filename="([^"]*)"', head)
        if filename:
            files[name] = (filename.group(1), data)
        else:
            fields[name] = data.decode('utf-8', 'replace')
    return fields, files


class Handler(BaseHTTPRequestHandler):
    server_version = 'ApiStandIn/1.0'

    def do_GET(self):
        self.serve()

    do_POST = do_GET

    def log_message(self, fmt, *args):
        pass

    def read_body(self):
        if self.headers.get('Transfer-Encoding', '').lower() == 'chunked':
            body = b''
            while True:
                size = int(self.rfile.readline().split(b';')[0], 16)
                body += self.rfile.read(size + 2)[:size]
                if size == 0:
                    return body
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def reply(self, status, body, ctype, cookie=None):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        if cookie is not None:
            self.send_header('Set-Cookie', 'sid=%s; Path=/' % cookie)
        self.end_headers()
        self.wfile.write(body)

    def serve(self):
        url = urlsplit(self.path.encode('latin-1').decode('utf-8', 'replace'))  # raw UTF-8 too
        host = (self.headers.get('Host') or '').split(':')[0]
        if url.path.startswith('/files/'):
            path = os.path.join(UPLOADS, os.path.basename(url.path))
            if not os.path.isfile(path):
                return self.reply(404, b'not found', 'text/plain')
            with open(path, 'rb') as f:
                ctype = mimetypes.guess_type(path)[0] or 'application/octet-stream'
                return self.reply(200, f.read(), ctype)
        if url.path == '/api/page/terms':
            return self.reply(200, TERMS.encode('utf-8'), 'text/html; charset=utf-8')
        params = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        body, ctype, files = self.read_body(), self.headers.get('Content-Type', ''), {}
        if ctype.startswith('multipart/form-data'):
            fields, files = multipart(body, ctype)
            params.update(fields)
        elif body:
            params.update({k: v[-1] for k, v in parse_qs(body.decode('utf-8'), keep_blank_values=True).items()})
        morsel = SimpleCookie(self.headers.get('Cookie', '')).get('sid')
        status = 200
        with LOCK:
            r = Req(params, files, morsel.value if morsel else None)
            try:
                fn, login = ROUTES.get(url.path) or fail(MISSING, '接口不存在')
                if login == 'send' and r.me is None:
                    fail(EXPIRED, '登录已过期，请重新登录')
                if login and r.me is None:
                    fail(NOT_LOGGED_IN, '请先登录')
                out = fn(r)
                data, msg = out if isinstance(out, tuple) else (out, '操作成功')
                answer = {'code': OK, 'msg': msg, 'data': data}
            except ApiError as e:
                answer = {'code': e.code, 'msg': e.msg, 'data': None}
            except Exception:
                traceback.print_exc()
                status, answer = 500, {'code': 500, 'msg': '服务器内部错误', 'data': None}
        who = r.me['userid'] if r.me else '-'
        log('%s %s%s user=%s -> %s %s' % (self.command, host, url.path, who, answer['code'], answer['msg']))
        self.reply(status, json.dumps(answer, ensure_ascii=False).encode('utf-8'),
                   'application/json; charset=utf-8', r.cookie)


class Server(ThreadingHTTPServer):
    daemon_threads = True
    request_queue_size = 64


def write_release_file():
    """The downloadable package of the current version that app/version points at."""
    path = os.path.join(UPLOADS, os.path.basename(VERSION['fileurl']))
    with zipfile.ZipFile(path, 'w') as z:
        z.writestr('version.txt', 'vercode=%(vercode)d\nvername=%(vername)s\n' % VERSION)


def main():
    os.makedirs(UPLOADS, exist_ok=True)
    write_release_file()
    bind = os.environ.get('API_BIND', '127.0.0.1')
    servers = []
    for port, tls in ((int(os.environ.get('API_HTTP_PORT', '80')), False),
                      (int(os.environ.get('API_HTTPS_PORT', '443')), True)):
        if not port:
            continue
        httpd = Server((bind, port), Handler)
        if tls:
            ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
            ctx.load_cert_chain(os.path.join(RUN, 'server.pem'))
            httpd.socket = ctx.wrap_socket(httpd.socket, server_side=True, do_handshake_on_connect=False)
        servers.append(httpd)
        log('listening on %s://%s:%d' % ('https' if tls else 'http', bind, port))
    threads = [threading.Thread(target=s.serve_forever, daemon=True) for s in servers]
    for t in threads:
        t.start()
    try:
        for t in threads:
            t.join()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    sys.exit(main())
