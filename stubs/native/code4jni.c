/*
 * Stand-in for the native engine of the DBF table library behind codebase.Data4jni (another maker's
 * C library that can't be had). It implements the natives of codebase/Data4jni.java over plain
 * dBASE files, for one process and without locking:
 *  - name.dbf: dBASE III header (version 0x03), or dBASE IV (0x8B) when there are memo fields;
 *    32-byte field descriptors, 0x0D terminator, records led by the deleted flag (' ' or '*'),
 *    0x1A after the last record;
 *  - name.dbt: dBASE IV memo file of 512-byte blocks, each memo led by FF FF 08 00 and its length;
 *    memo, binary and general fields hold the block number as 10 digits (a missing .dbt is started
 *    empty, as after a restructure that adds the first memo field);
 *  - name.tdx: the tags of the file, one line each: name, key expression, filter, unique code and
 *    descending flag separated by tabs. Keys are FIELD or UPPER(FIELD), the filter empty or
 *    .NOT. DELETED(); the sorted keys are built in memory when the file is opened.
 * Unique codes: 0 none, 20 (r4unique) or -340 (e4unique) refuse a duplicate with that status,
 * 25 (r4uniqueContinue) keeps the record out of the tag. Seek status: 0 found, 2 after, 3 eof;
 * skip: 0, 3 eof, 4 bof. The status of the last failure goes to the Code4jni object's errorCode.
 * Built by the Maven build into target/native/libcode4jni.so.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <ctype.h>
#include <time.h>
#include <unistd.h>

#define MAXD 256
#define BLOCK 512

typedef struct { char name[11]; char type; int len, dec, off; } FLD;
typedef struct { int rec; double num; char *str; } KEY;
typedef struct { char name[11], expr[80], filter[80]; int unique, desc, fld, upper, notDel, n, cap; KEY *keys; } TAG;
typedef struct {
	char path[1024], memoPath[1024], tagPath[1024], alias[64];
	FILE *f, *memo;
	int nf, hlen, rlen, count, rec, changed, app, ntag, sel, version;
	FLD *fld;
	TAG *tag;
	unsigned char *buf, **pend;
	int *pendLen;
} DATA;

static DATA *tab[MAXD];

static void put16(unsigned char *p, int v) { p[0] = v; p[1] = v >> 8; }
static void put32(unsigned char *p, int v) { put16(p, v); put16(p + 2, v >> 16); }
static int get16(unsigned char *p) { return p[0] | p[1] << 8; }
static int get32(unsigned char *p) { return get16(p) | get16(p + 2) << 16; }
static int isMemo(char t) { return t == 'M' || t == 'B' || t == 'G'; }
static int isNum(char t) { return t == 'N' || t == 'F'; }

/* ---------------- JNI glue ---------------- */

static int status(JNIEnv *env, jobject self, int code)
{
	jclass c = (*env)->GetObjectClass(env, self);
	jobject cb = (*env)->GetObjectField(env, self, (*env)->GetFieldID(env, c, "cb", "Lcodebase/Code4jni;"));
	if (cb)
		(*env)->SetIntField(env, cb, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, cb), "errorCode", "I"), code < 0 ? code : 0);
	return code;
}

static DATA *get(JNIEnv *env, jobject self)
{
	int h = (*env)->GetIntField(env, self, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "DATA4", "I"));
	return h > 0 && h <= MAXD ? tab[h - 1] : NULL;
}

static char *cstr(JNIEnv *env, jstring s)
{
	if (!s)
		return NULL;
	const char *u = (*env)->GetStringUTFChars(env, s, NULL);
	char *r = strdup(u);
	(*env)->ReleaseStringUTFChars(env, s, u);
	return r;
}

static int findField(DATA *d, const char *name)
{
	for (int i = 0; d && name && i < d->nf; i++)
		if (!strcasecmp(d->fld[i].name, name))
			return i;
	return -1;
}

static int jfield(JNIEnv *env, jobject self, jstring name, DATA **d)
{
	char *s = cstr(env, name);
	*d = get(env, self);
	int i = findField(*d, s);
	free(s);
	return i;
}

/* ---------------- records and memos ---------------- */

static void writeHead(DATA *d)
{
	unsigned char h[12];
	time_t t = time(NULL);
	struct tm *tm = localtime(&t);
	h[0] = d->version; h[1] = tm->tm_year; h[2] = tm->tm_mon + 1; h[3] = tm->tm_mday;
	put32(h + 4, d->count); put16(h + 8, d->hlen); put16(h + 10, d->rlen);
	fseek(d->f, 0, SEEK_SET);
	fwrite(h, 1, 12, d->f);
	fflush(d->f);
}

static void readRec(DATA *d, int r, unsigned char *b)
{
	memset(b, ' ', d->rlen);
	if (r >= 1 && r <= d->count) {
		fseek(d->f, d->hlen + (long) (r - 1) * d->rlen, SEEK_SET);
		if (fread(b, 1, d->rlen, d->f) != (size_t) d->rlen)
			memset(b, ' ', d->rlen);
	}
}

static void writeRec(DATA *d, int r, unsigned char *b)
{
	fseek(d->f, d->hlen + (long) (r - 1) * d->rlen, SEEK_SET);
	fwrite(b, 1, d->rlen, d->f);
	if (r > d->count) {
		fputc(0x1A, d->f);
		d->count = r;
		writeHead(d);
	}
	fflush(d->f);
}

static int memoPtr(DATA *d, unsigned char *b, int i)
{
	char s[11];
	memcpy(s, b + d->fld[i].off, 10);
	s[10] = 0;
	return atoi(s);
}

static unsigned char *readMemo(FILE *m, int block, int *len)
{
	unsigned char h[8], *p;
	*len = 0;
	if (!m || block <= 0 || fseek(m, (long) block * BLOCK, SEEK_SET) || fread(h, 1, 8, m) != 8 || get32(h + 4) <= 8)
		return NULL;
	p = malloc(get32(h + 4) - 7);
	*len = fread(p, 1, get32(h + 4) - 8, m);
	return p;
}

static void memoHead(FILE *m, int next)
{
	unsigned char h[BLOCK];
	memset(h, 0, BLOCK);
	put32(h, next);
	put16(h + 20, BLOCK);
	fseek(m, 0, SEEK_SET);
	fwrite(h, 1, BLOCK, m);
}

/* Writes a memo into its old blocks when it fits there, else at the end; returns the block. */
static int writeMemo(FILE *m, int old, unsigned char *p, int n)
{
	unsigned char h[8] = { 0xFF, 0xFF, 0x08, 0x00 };
	int need = (n + 8 + BLOCK - 1) / BLOCK, block = 0, oldLen;
	if (n == 0)
		return 0;
	if (old > 0 && !fseek(m, (long) old * BLOCK, SEEK_SET) && fread(h, 1, 8, m) == 8
	    && (get32(h + 4) + BLOCK - 1) / BLOCK >= need)
		block = old;
	if (!block) {
		fseek(m, 0, SEEK_SET);
		if (fread(h, 1, 4, m) != 4 || (block = get32(h)) < 1)
			block = 1;
		memoHead(m, block + need);
	}
	h[0] = h[1] = 0xFF; h[2] = 0x08; h[3] = 0;
	put32(h + 4, n + 8);
	fseek(m, (long) block * BLOCK, SEEK_SET);
	fwrite(h, 1, 8, m);
	fwrite(p, 1, n, m);
	oldLen = need * BLOCK - n - 8;
	while (oldLen-- > 0)
		fputc(0, m);
	fflush(m);
	return block;
}

static void setPtr(DATA *d, unsigned char *b, int i, int block)
{
	char s[12];
	if (block)
		sprintf(s, "%10d", block);
	else
		memset(s, ' ', 10);
	memcpy(b + d->fld[i].off, s, 10);
}

static void dropPending(DATA *d)
{
	for (int i = 0; i < d->nf; i++) {
		free(d->pend[i]);
		d->pend[i] = NULL;
	}
}

static void storeMemos(DATA *d)
{
	for (int i = 0; i < d->nf; i++)
		if (d->pend[i])
			setPtr(d, d->buf, i, writeMemo(d->memo, memoPtr(d, d->buf, i), d->pend[i], d->pendLen[i]));
	dropPending(d);
}

/* ---------------- tags ---------------- */

static int included(TAG *t, unsigned char *b) { return !(t->notDel && b[0] == '*'); }

static void makeKey(DATA *d, TAG *t, unsigned char *b, KEY *k)
{
	FLD *f = &d->fld[t->fld];
	char s[64];
	k->str = NULL;
	if (isNum(f->type)) {
		memcpy(s, b + f->off, f->len);
		s[f->len] = 0;
		k->num = atof(s);
	} else {
		k->str = malloc(f->len);
		memcpy(k->str, b + f->off, f->len);
		for (int i = 0; t->upper && i < f->len; i++)
			k->str[i] = toupper((unsigned char) k->str[i]);
	}
}

static int keyCmp(TAG *t, KEY *a, KEY *b, int len)
{
	int c = a->str ? memcmp(a->str, b->str, len) : (a->num > b->num) - (a->num < b->num);
	return t->desc ? -c : c;
}

/* first entry not before (k, rec); rec 0 compares the key alone */
static int lower(TAG *t, KEY *k, int len, int rec)
{
	int lo = 0, hi = t->n;
	while (lo < hi) {
		int m = (lo + hi) / 2, c = keyCmp(t, &t->keys[m], k, len);
		if (c == 0)
			c = t->keys[m].rec - rec;
		if (c < 0)
			lo = m + 1;
		else
			hi = m;
	}
	return lo;
}

static int keyLen(DATA *d, TAG *t) { return d->fld[t->fld].len; }

/* status the unique code of the first tag that already holds the key of b for another record */
static int uniqueCheck(DATA *d, unsigned char *b, int self)
{
	for (int i = 0; i < d->ntag; i++) {
		TAG *t = &d->tag[i];
		KEY k;
		int rc = 0;
		if (!t->unique || t->unique == 25 || !included(t, b))
			continue;
		makeKey(d, t, b, &k);
		for (int j = lower(t, &k, keyLen(d, t), 0); j < t->n && !keyCmp(t, &t->keys[j], &k, keyLen(d, t)); j++)
			if (t->keys[j].rec != self)
				rc = t->unique == 20 ? 20 : -340;
		free(k.str);
		if (rc)
			return rc;
	}
	return 0;
}

static void tagsOut(DATA *d, int r)
{
	for (int i = 0; i < d->ntag; i++) {
		TAG *t = &d->tag[i];
		for (int j = 0; j < t->n; j++)
			if (t->keys[j].rec == r) {
				free(t->keys[j].str);
				memmove(t->keys + j, t->keys + j + 1, (t->n - j - 1) * sizeof(KEY));
				t->n--;
				break;
			}
	}
}

/* adds the keys of record r; a duplicate in a unique tag stays out and gives that tag's code */
static int tagsIn(DATA *d, int r, unsigned char *b)
{
	int rc = 0;
	for (int i = 0; i < d->ntag; i++) {
		TAG *t = &d->tag[i];
		KEY k;
		if (!included(t, b))
			continue;
		makeKey(d, t, b, &k);
		int p = lower(t, &k, keyLen(d, t), 0);
		if (t->unique && p < t->n && !keyCmp(t, &t->keys[p], &k, keyLen(d, t))) {
			if (t->unique != 20 && t->unique != 25)
				rc = -340;
			free(k.str);
			continue;
		}
		p = lower(t, &k, keyLen(d, t), r);
		if (t->n == t->cap)
			t->keys = realloc(t->keys, (t->cap = t->cap * 2 + 16) * sizeof(KEY));
		memmove(t->keys + p + 1, t->keys + p, (t->n - p) * sizeof(KEY));
		k.rec = r;
		t->keys[p] = k;
		t->n++;
	}
	return rc;
}

static int rebuild(DATA *d)
{
	int rc = 0;
	unsigned char *b = malloc(d->rlen);
	for (int i = 0; i < d->ntag; i++) {
		for (int j = 0; j < d->tag[i].n; j++)
			free(d->tag[i].keys[j].str);
		d->tag[i].n = 0;
	}
	for (int r = 1; r <= d->count; r++) {
		readRec(d, r, b);
		if (tagsIn(d, r, b))
			rc = -340;
	}
	free(b);
	return rc;
}

/* reads a tag definition; -330 names a key or filter the engine cannot evaluate */
static int defineTag(DATA *d, TAG *t, const char *name, const char *expr, const char *filter, int unique, int desc)
{
	char e[80], f[80];
	int j = 0;
	memset(t, 0, sizeof(TAG));
	snprintf(t->name, sizeof t->name, "%s", name);
	snprintf(t->expr, sizeof t->expr, "%s", expr);
	snprintf(t->filter, sizeof t->filter, "%s", filter ? filter : "");
	t->unique = unique;
	t->desc = desc;
	for (const char *s = expr; *s && j < 79; s++)
		if (!isspace((unsigned char) *s))
			e[j++] = toupper((unsigned char) *s);
	e[j] = 0;
	if (j > 7 && !strncmp(e, "UPPER(", 6) && e[j - 1] == ')') {
		t->upper = 1;
		e[j - 1] = 0;
		memmove(e, e + 6, j - 6);
	}
	for (j = 0; filter && *filter && j < 79; filter++)
		if (!isspace((unsigned char) *filter))
			f[j++] = toupper((unsigned char) *filter);
	f[j] = 0;
	t->notDel = !strcmp(f, ".NOT.DELETED()");
	t->fld = findField(d, e);
	return t->fld < 0 || isMemo(d->fld[t->fld].type) || (j && !t->notDel) ? -330 : 0;
}

static void saveTags(DATA *d)
{
	FILE *f = fopen(d->tagPath, "w");
	for (int i = 0; f && i < d->ntag; i++)
		fprintf(f, "%s\t%s\t%s\t%d\t%d\n", d->tag[i].name, d->tag[i].expr, d->tag[i].filter, d->tag[i].unique, d->tag[i].desc);
	if (f)
		fclose(f);
}

static int loadTags(DATA *d, const char *path)
{
	char line[512], *p[5];
	FILE *f = fopen(path, "r");
	int found = f != NULL;
	while (f && fgets(line, sizeof line, f)) {
		int n = 0;
		line[strcspn(line, "\r\n")] = 0;
		for (char *s = line, *tb; n < 5; s = tb + 1) {
			p[n++] = s;
			if (!(tb = strchr(s, '\t')))
				break;
			*tb = 0;
		}
		if (n < 5)
			continue;
		d->tag = realloc(d->tag, (d->ntag + 1) * sizeof(TAG));
		if (!defineTag(d, &d->tag[d->ntag], p[0], p[1], p[2], atoi(p[3]), atoi(p[4])))
			d->ntag++;
	}
	if (f)
		fclose(f);
	return found;
}

static int findTag(DATA *d, const char *name)
{
	for (int i = 0; name && i < d->ntag; i++)
		if (!strcasecmp(d->tag[i].name, name))
			return i;
	return -1;
}

/* ---------------- opening and moving ---------------- */

static void paths(DATA *d, const char *name)
{
	char *slash, *dot;
	snprintf(d->path, sizeof d->path, "%s", name);
	slash = strrchr(d->path, '/');
	dot = strrchr(d->path, '.');
	if (!dot || (slash && dot < slash))
		strcat(d->path, ".dbf");
	strcpy(d->memoPath, d->path);
	strcpy(d->memoPath + (strrchr(d->path, '.') - d->path), ".dbt");
	strcpy(d->tagPath, d->memoPath);
	strcpy(d->tagPath + strlen(d->tagPath) - 4, ".tdx");
}

static void freeData(DATA *d)
{
	if (d->f)
		fclose(d->f);
	if (d->memo)
		fclose(d->memo);
	for (int i = 0; i < d->ntag; i++) {
		for (int j = 0; j < d->tag[i].n; j++)
			free(d->tag[i].keys[j].str);
		free(d->tag[i].keys);
	}
	if (d->pend)
		dropPending(d);
	free(d->tag); free(d->fld); free(d->buf); free(d->pend); free(d->pendLen); free(d);
}

/* returns the handle, or 0 with the status in *err */
static int openData(const char *name, int *err)
{
	unsigned char h[32];
	int slot, memo = 0;
	DATA *d = calloc(1, sizeof(DATA));
	paths(d, name);
	*err = -64;
	if (!(d->f = fopen(d->path, "r+b"))) {
		freeData(d);
		return 0;
	}
	*err = -60;
	if (fread(h, 1, 32, d->f) != 32 || (h[0] != 0x03 && h[0] != (unsigned char) 0x8B)) {
		freeData(d);
		return 0;
	}
	d->version = h[0]; d->count = get32(h + 4); d->hlen = get16(h + 8); d->rlen = get16(h + 10);
	if (d->hlen < 33) {
		freeData(d);
		return 0;
	}
	d->fld = calloc((d->hlen - 33) / 32 + 1, sizeof(FLD));
	for (int off = 1; d->nf < (d->hlen - 33) / 32 && fread(h, 1, 1, d->f) == 1 && h[0] != 0x0D && fread(h + 1, 1, 31, d->f) == 31; d->nf++) {
		FLD *f = &d->fld[d->nf];
		memcpy(f->name, h, 10);
		f->type = h[11]; f->len = h[16]; f->dec = h[17]; f->off = off;
		off += f->len;
		memo |= isMemo(f->type);
	}
	if (memo && !(d->memo = fopen(d->memoPath, "r+b")) && (d->memo = fopen(d->memoPath, "w+b")))
		memoHead(d->memo, 1);
	if (memo && !d->memo) {
		freeData(d);
		return 0;
	}
	d->buf = malloc(d->rlen);
	d->pend = calloc(d->nf, sizeof(char *));
	d->pendLen = calloc(d->nf, sizeof(int));
	d->sel = -1;
	d->rec = 1;
	readRec(d, 1, d->buf);
	loadTags(d, d->tagPath);
	rebuild(d);
	for (slot = 0; slot < MAXD && !__sync_bool_compare_and_swap(&tab[slot], NULL, d); slot++)
		;
	*err = -69;
	if (slot == MAXD) {
		freeData(d);
		return 0;
	}
	*err = 0;
	return slot + 1;
}

static void discard(DATA *d)
{
	dropPending(d);
	d->changed = d->app = 0;
	readRec(d, d->rec, d->buf);
}

/* writes a changed current record; a unique violation drops the change and returns its code */
static int flushRec(DATA *d)
{
	int rc;
	if (d->app || !d->changed || d->rec < 1 || d->rec > d->count) {
		discard(d);
		return 0;
	}
	if ((rc = uniqueCheck(d, d->buf, d->rec))) {
		discard(d);
		return rc;
	}
	storeMemos(d);
	tagsOut(d, d->rec);
	writeRec(d, d->rec, d->buf);
	tagsIn(d, d->rec, d->buf);
	d->changed = 0;
	return 0;
}

static int moveTo(DATA *d, int r, int rc)
{
	d->rec = r;
	readRec(d, r, d->buf);
	return rc;
}

static TAG *selected(DATA *d) { return d->sel >= 0 ? &d->tag[d->sel] : NULL; }

static int skip(DATA *d, int n)
{
	TAG *t = selected(d);
	int p, found = 0;
	flushRec(d);
	if (!t) {
		p = d->rec + n;
		if (p < 1)
			return moveTo(d, 1, d->count ? 4 : 3);
		return p > d->count ? moveTo(d, d->count + 1, 3) : moveTo(d, p, 0);
	}
	if (d->rec < 1 || d->rec > d->count)
		p = t->n;
	else {
		KEY k;
		makeKey(d, t, d->buf, &k);
		p = lower(t, &k, keyLen(d, t), d->rec);
		found = p < t->n && t->keys[p].rec == d->rec;
		free(k.str);
	}
	p = found || n <= 0 ? p + n : p + n - 1;
	if (p < 0)
		return t->n ? moveTo(d, t->keys[0].rec, 4) : moveTo(d, d->count + 1, 3);
	return p >= t->n ? moveTo(d, d->count + 1, 3) : moveTo(d, t->keys[p].rec, 0);
}

static int seek(DATA *d, const char *s, int len, double num, int numeric)
{
	TAG *t = selected(d) ? selected(d) : d->ntag ? &d->tag[0] : NULL;
	KEY k;
	char *key;
	flushRec(d);
	if (!t)
		return -330;
	if (isNum(d->fld[t->fld].type)) {
		k.str = NULL;
		k.num = numeric ? num : atof(s);
		len = 0;
	} else {
		if (len > keyLen(d, t))
			len = keyLen(d, t);
		k.str = key = calloc(keyLen(d, t) + 1, 1);
		memcpy(key, s, len);
	}
	int p = lower(t, &k, len, 0), c = p < t->n ? keyCmp(t, &t->keys[p], &k, len) : 1;
	free(k.str);
	if (p >= t->n)
		return moveTo(d, d->count + 1, 3);
	return moveTo(d, t->keys[p].rec, c ? 2 : 0);
}

/* ---------------- field access ---------------- */

static void assignBytes(DATA *d, int i, const unsigned char *p, int n)
{
	FLD *f = &d->fld[i];
	d->changed = 1;
	if (isMemo(f->type)) {
		free(d->pend[i]);
		d->pend[i] = malloc(n + 1);
		memcpy(d->pend[i], p, n);
		d->pendLen[i] = n;
		return;
	}
	memset(d->buf + f->off, f->type == 'W' || f->type == 'T' ? 0 : ' ', f->len);
	if (n > f->len)
		n = f->len;
	memcpy(d->buf + f->off + (isNum(f->type) ? f->len - n : 0), p, n);
}

static unsigned char *fieldBytes(DATA *d, int i, int *n)
{
	unsigned char *p;
	if (!isMemo(d->fld[i].type)) {
		*n = d->fld[i].len;
		p = malloc(*n + 1);
		memcpy(p, d->buf + d->fld[i].off, *n);
	} else if (d->pend[i]) {
		*n = d->pendLen[i];
		p = malloc(*n + 1);
		memcpy(p, d->pend[i], *n);
	} else if (!(p = readMemo(d->memo, memoPtr(d, d->buf, i), n)))
		p = malloc(1);
	p[*n] = 0;
	return p;
}

/* ---------------- natives ---------------- */

#define NAT(ret, name) JNIEXPORT ret JNICALL Java_codebase_Data4jni_##name
#define FIELD(fail) DATA *d; int i = jfield(env, self, name, &d); if (i < 0) return fail

NAT(jbyte, fieldType)(JNIEnv *env, jobject self, jstring name) { FIELD(0); return d->fld[i].type; }
NAT(jshort, fieldNumber)(JNIEnv *env, jobject self, jstring name) { FIELD(0); return i + 1; }
NAT(jint, fieldLength)(JNIEnv *env, jobject self, jstring name) { FIELD(0); return d->fld[i].len; }
NAT(jint, fieldDecimals)(JNIEnv *env, jobject self, jstring name) { FIELD(0); return d->fld[i].dec; }

NAT(jint, openJ)(JNIEnv *env, jobject self, jstring name)
{
	int err;
	char *s = cstr(env, name);
	int h = openData(s, &err);
	free(s);
	status(env, self, err);
	return h;
}

NAT(jint, createJ)(JNIEnv *env, jobject self, jstring name, jobjectArray fields, jobjectArray tags)
{
	char *s = cstr(env, name), *fn;
	DATA d;
	unsigned char h[32];
	int n = (*env)->GetArrayLength(env, fields), nt = tags ? (*env)->GetArrayLength(env, tags) : 0, memo = 0, rlen = 1, err;
	jclass fc = (*env)->FindClass(env, "codebase/Field4define");
	FILE *f;
	FLD *fl = calloc(n + 1, sizeof(FLD));
	memset(&d, 0, sizeof d);
	paths(&d, s);
	free(s);
	for (int i = 0; i < n; i++) {
		jobject o = (*env)->GetObjectArrayElement(env, fields, i);
		fn = cstr(env, (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, fc, "name", "Ljava/lang/String;")));
		for (int j = 0; fn[j] && j < 10; j++)
			fl[i].name[j] = toupper((unsigned char) fn[j]);
		free(fn);
		fl[i].type = (*env)->GetCharField(env, o, (*env)->GetFieldID(env, fc, "type", "C"));
		fl[i].len = (*env)->GetIntField(env, o, (*env)->GetFieldID(env, fc, "length", "I"));
		fl[i].dec = (*env)->GetIntField(env, o, (*env)->GetFieldID(env, fc, "decimals", "I"));
		if (isMemo(fl[i].type))
			fl[i].len = 10, memo = 1;
		if (fl[i].type == 'T')
			fl[i].len = 8;
		if (fl[i].len < 1 || fl[i].len > 254 || (isNum(fl[i].type) && (fl[i].len > 20 || fl[i].dec >= fl[i].len))) {
			free(fl);
			return status(env, self, -220), 0;
		}
		for (int j = 0; j < i; j++)
			if (!strcmp(fl[i].name, fl[j].name)) {
				free(fl);
				return status(env, self, -210), 0;
			}
		rlen += fl[i].len;
	}
	if (access(d.path, F_OK) == 0 || !(f = fopen(d.path, "wb"))) {
		free(fl);
		return status(env, self, -20), 0;
	}
	memset(h, 0, 32);
	h[0] = memo ? 0x8B : 0x03;
	put16(h + 8, 32 + 32 * n + 1);
	put16(h + 10, rlen);
	fwrite(h, 1, 32, f);
	for (int i = 0, off = 1; i < n; off += fl[i].len, i++) {
		memset(h, 0, 32);
		memcpy(h, fl[i].name, strlen(fl[i].name));
		h[11] = fl[i].type;
		put32(h + 12, off);
		h[16] = fl[i].len & 0xFF;
		h[17] = fl[i].dec;
		fwrite(h, 1, 32, f);
	}
	fputc(0x0D, f);
	fputc(0x1A, f);
	fclose(f);
	free(fl);
	if (memo && (f = fopen(d.memoPath, "wb"))) {
		memoHead(f, 1);
		fclose(f);
	}
	if ((f = fopen(d.tagPath, "w"))) {
		jclass tc = (*env)->FindClass(env, "codebase/Tag4define");
		for (int i = 0; i < nt; i++) {
			jobject o = (*env)->GetObjectArrayElement(env, tags, i);
			char *tn = cstr(env, (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, tc, "name", "Ljava/lang/String;")));
			char *te = cstr(env, (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, tc, "expression", "Ljava/lang/String;")));
			char *tf = cstr(env, (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, tc, "filter", "Ljava/lang/String;")));
			fprintf(f, "%s\t%s\t%s\t%d\t%d\n", tn, te, tf ? tf : "",
			        (*env)->GetShortField(env, o, (*env)->GetFieldID(env, tc, "unique", "S")),
			        (*env)->GetBooleanField(env, o, (*env)->GetFieldID(env, tc, "descending", "Z")));
			free(tn); free(te); free(tf);
		}
		fclose(f);
	}
	int hd = openData(d.path, &err);
	if (hd && tab[hd - 1]->ntag != nt) {
		freeData(tab[hd - 1]);
		tab[hd - 1] = NULL;
		hd = 0, err = -330;
	}
	if (!hd)
		remove(d.path), remove(d.memoPath), remove(d.tagPath);
	status(env, self, err);
	return hd;
}

NAT(jshort, closeJ)(JNIEnv *env, jobject self)
{
	int h = (*env)->GetIntField(env, self, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "DATA4", "I"));
	DATA *d = get(env, self);
	if (!d)
		return status(env, self, -930);
	flushRec(d);
	writeHead(d);
	freeData(d);
	tab[h - 1] = NULL;
	return status(env, self, 0);
}

NAT(jshort, selectJ)(JNIEnv *env, jobject self, jstring tag)
{
	DATA *d = get(env, self);
	char *s = cstr(env, tag);
	int i = findTag(d, s);
	if (s && i < 0) {
		free(s);
		return status(env, self, -330);
	}
	free(s);
	d->sel = i;
	return status(env, self, 0);
}

NAT(jshort, topJ)(JNIEnv *env, jobject self)
{
	DATA *d = get(env, self);
	TAG *t = selected(d);
	flushRec(d);
	if (t ? !t->n : !d->count)
		return status(env, self, moveTo(d, d->count + 1, 3));
	return status(env, self, moveTo(d, t ? t->keys[0].rec : 1, 0));
}

NAT(jshort, bottomJ)(JNIEnv *env, jobject self)
{
	DATA *d = get(env, self);
	TAG *t = selected(d);
	flushRec(d);
	if (t ? !t->n : !d->count)
		return status(env, self, moveTo(d, d->count + 1, 3));
	return status(env, self, moveTo(d, t ? t->keys[t->n - 1].rec : d->count, 0));
}

NAT(jshort, skipJ)(JNIEnv *env, jobject self, jint n) { return status(env, self, skip(get(env, self), n)); }

NAT(jshort, goJ)(JNIEnv *env, jobject self, jint r)
{
	DATA *d = get(env, self);
	int rc = flushRec(d);
	if (r < 1 || r > d->count)
		return status(env, self, -300);
	return status(env, self, rc ? rc : moveTo(d, r, 0));
}

NAT(jint, recCountJ)(JNIEnv *env, jobject self) { return get(env, self)->count; }
NAT(jint, recNoJ)(JNIEnv *env, jobject self) { return get(env, self)->rec; }

NAT(jshort, seekJ__Ljava_lang_String_2)(JNIEnv *env, jobject self, jstring key)
{
	char *s = cstr(env, key);
	int rc = seek(get(env, self), s, strlen(s), 0, 0);
	free(s);
	return status(env, self, rc);
}

NAT(jshort, seekJ__D)(JNIEnv *env, jobject self, jdouble key) { return status(env, self, seek(get(env, self), "", 0, key, 1)); }

NAT(jshort, seekJ___3B)(JNIEnv *env, jobject self, jbyteArray key)
{
	int n = (*env)->GetArrayLength(env, key);
	char *s = calloc(n + 1, 1);
	(*env)->GetByteArrayRegion(env, key, 0, n, (jbyte *) s);
	int rc = seek(get(env, self), s, n, 0, 0);
	free(s);
	return status(env, self, rc);
}

NAT(jshort, appendStartJ)(JNIEnv *env, jobject self, jboolean blank)
{
	DATA *d = get(env, self);
	int rc = flushRec(d);
	if (blank)
		memset(d->buf, ' ', d->rlen);
	for (int i = 0; i < d->nf; i++)
		if (isMemo(d->fld[i].type))
			setPtr(d, d->buf, i, 0);
	d->buf[0] = ' ';
	d->app = 1;
	return status(env, self, rc);
}

NAT(jshort, appendJ)(JNIEnv *env, jobject self)
{
	DATA *d = get(env, self);
	int rc;
	if (!d->app)
		return status(env, self, -930);
	if ((rc = uniqueCheck(d, d->buf, 0))) {
		discard(d);
		return status(env, self, rc);
	}
	storeMemos(d);
	writeRec(d, d->count + 1, d->buf);
	tagsIn(d, d->count, d->buf);
	d->rec = d->count;
	d->app = d->changed = 0;
	return status(env, self, 0);
}

NAT(jshort, flushJ)(JNIEnv *env, jobject self) { return status(env, self, flushRec(get(env, self))); }

NAT(jshort, refreshRecordJ)(JNIEnv *env, jobject self)
{
	discard(get(env, self));
	return status(env, self, 0);
}

NAT(jshort, packJ)(JNIEnv *env, jobject self)
{
	DATA *d = get(env, self);
	int w = 0;
	flushRec(d);
	for (int r = 1; r <= d->count; r++) {
		readRec(d, r, d->buf);
		if (d->buf[0] != '*' && ++w != r)
			writeRec(d, w, d->buf);
	}
	d->count = w;
	fflush(d->f);
	if (ftruncate(fileno(d->f), d->hlen + (long) w * d->rlen))
		return status(env, self, -60);
	fseek(d->f, 0, SEEK_END);
	fputc(0x1A, d->f);
	writeHead(d);
	moveTo(d, 1, 0);
	return status(env, self, rebuild(d));
}

NAT(jshort, memoCompressJ)(JNIEnv *env, jobject self)
{
	DATA *d = get(env, self);
	char tmp[1040];
	FILE *m;
	int len, changed;
	unsigned char *p;
	if (!d->memo)
		return status(env, self, 0);
	flushRec(d);
	snprintf(tmp, sizeof tmp, "%s.tmp", d->memoPath);
	if (!(m = fopen(tmp, "w+b")))
		return status(env, self, -20);
	memoHead(m, 1);
	for (int r = 1; r <= d->count; r++) {
		readRec(d, r, d->buf);
		changed = 0;
		for (int i = 0; i < d->nf; i++)
			if (isMemo(d->fld[i].type) && memoPtr(d, d->buf, i) > 0) {
				p = readMemo(d->memo, memoPtr(d, d->buf, i), &len);
				setPtr(d, d->buf, i, writeMemo(m, 0, p, len));
				free(p);
				changed = 1;
			}
		if (changed)
			writeRec(d, r, d->buf);
	}
	fclose(m);
	fclose(d->memo);
	rename(tmp, d->memoPath);
	d->memo = fopen(d->memoPath, "r+b");
	readRec(d, d->rec, d->buf);
	return status(env, self, 0);
}

NAT(jshort, reindexJ)(JNIEnv *env, jobject self)
{
	DATA *d = get(env, self);
	flushRec(d);
	return status(env, self, rebuild(d));
}

NAT(jshort, i4create)(JNIEnv *env, jobject self, jstring file, jobjectArray tags)
{
	DATA *d = get(env, self);
	jclass tc = (*env)->FindClass(env, "codebase/Tag4define");
	int n = (*env)->GetArrayLength(env, tags), rc = 0;
	flushRec(d);
	for (int i = 0; i < n && !rc; i++) {
		jobject o = (*env)->GetObjectArrayElement(env, tags, i);
		char *tn = cstr(env, (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, tc, "name", "Ljava/lang/String;")));
		char *te = cstr(env, (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, tc, "expression", "Ljava/lang/String;")));
		char *tf = cstr(env, (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, tc, "filter", "Ljava/lang/String;")));
		d->tag = realloc(d->tag, (d->ntag + 1) * sizeof(TAG));
		if (!(rc = defineTag(d, &d->tag[d->ntag], tn, te, tf, (*env)->GetShortField(env, o, (*env)->GetFieldID(env, tc, "unique", "S")),
		                    (*env)->GetBooleanField(env, o, (*env)->GetFieldID(env, tc, "descending", "Z")))))
			d->ntag++;
		free(tn); free(te); free(tf);
	}
	saveTags(d);
	return status(env, self, rc ? rc : rebuild(d));
}

NAT(void, tagRemove)(JNIEnv *env, jobject self, jstring tag)
{
	DATA *d = get(env, self);
	char *s = cstr(env, tag);
	int i = findTag(d, s);
	free(s);
	if (i < 0) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "codebase/Error4tagName"), NULL);
		return;
	}
	for (int j = 0; j < d->tag[i].n; j++)
		free(d->tag[i].keys[j].str);
	free(d->tag[i].keys);
	memmove(d->tag + i, d->tag + i + 1, (d->ntag - i - 1) * sizeof(TAG));
	d->ntag--;
	d->sel = d->sel == i ? -1 : d->sel > i ? d->sel - 1 : d->sel;
	saveTags(d);
}

NAT(jshort, lockAddJ)(JNIEnv *env, jobject self, jint r) { return 0; }

NAT(void, aliasJ__Ljava_lang_String_2)(JNIEnv *env, jobject self, jstring alias)
{
	char *s = cstr(env, alias);
	snprintf(get(env, self)->alias, 64, "%s", s ? s : "");
	free(s);
}

NAT(jstring, aliasJ__)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, get(env, self)->alias); }

NAT(jboolean, deleteJ__)(JNIEnv *env, jobject self) { return get(env, self)->buf[0] == '*'; }

NAT(jshort, deleteJ__Z)(JNIEnv *env, jobject self, jboolean del)
{
	DATA *d = get(env, self);
	if ((d->buf[0] == '*') != (del != 0))
		d->changed = 1;
	d->buf[0] = del ? '*' : ' ';
	return 0;
}

/* dBASE III and IV fields have no null flag */
NAT(jboolean, f4null)(JNIEnv *env, jobject self, jstring name) { return JNI_FALSE; }

NAT(void, f4assignNull)(JNIEnv *env, jobject self, jstring name)
{
	FIELD();
	assignBytes(d, i, (unsigned char *) "", 0);
}

NAT(jbyteArray, f4binary)(JNIEnv *env, jobject self, jstring name)
{
	int n;
	FIELD(NULL);
	unsigned char *p = fieldBytes(d, i, &n);
	jbyteArray a = (*env)->NewByteArray(env, n);
	(*env)->SetByteArrayRegion(env, a, 0, n, (jbyte *) p);
	free(p);
	return a;
}

NAT(jshort, f4assign__Ljava_lang_String_2_3B)(JNIEnv *env, jobject self, jstring name, jbyteArray value)
{
	FIELD(-210);
	int n = (*env)->GetArrayLength(env, value);
	unsigned char *p = malloc(n + 1);
	(*env)->GetByteArrayRegion(env, value, 0, n, (jbyte *) p);
	assignBytes(d, i, p, n);
	free(p);
	return 0;
}

NAT(jdouble, f4double)(JNIEnv *env, jobject self, jstring name)
{
	int n;
	FIELD(0);
	unsigned char *p = fieldBytes(d, i, &n);
	double v = atof((char *) p);
	free(p);
	return v;
}

/* numbers are right-justified with the field's decimals; one too wide fills the field with '*' */
NAT(jshort, f4assign__Ljava_lang_String_2D)(JNIEnv *env, jobject self, jstring name, jdouble value)
{
	char s[400];
	FIELD(-210);
	int n = snprintf(s, sizeof s, "%*.*f", d->fld[i].len, d->fld[i].dec, value);
	if (n > d->fld[i].len && !isMemo(d->fld[i].type))
		memset(s, '*', n = d->fld[i].len);
	assignBytes(d, i, (unsigned char *) s, n);
	return 0;
}

NAT(jboolean, f4boolean)(JNIEnv *env, jobject self, jstring name)
{
	FIELD(JNI_FALSE);
	return strchr("TtYy", d->buf[d->fld[i].off]) != NULL && d->buf[d->fld[i].off];
}

NAT(jshort, f4assign__Ljava_lang_String_2Z)(JNIEnv *env, jobject self, jstring name, jboolean value)
{
	FIELD(-210);
	assignBytes(d, i, (unsigned char *) (value ? "T" : "F"), 1);
	return 0;
}

NAT(jstring, f4str)(JNIEnv *env, jobject self, jstring name)
{
	int n;
	FIELD(NULL);
	unsigned char *p = fieldBytes(d, i, &n);
	jstring s = (*env)->NewStringUTF(env, (char *) p);
	free(p);
	return s;
}

NAT(jshort, f4assign__Ljava_lang_String_2Ljava_lang_String_2)(JNIEnv *env, jobject self, jstring name, jstring value)
{
	FIELD(-210);
	char *s = cstr(env, value);
	assignBytes(d, i, (unsigned char *) s, strlen(s));
	free(s);
	return 0;
}

/* the tags of another tag file join those of the data file while it is open */
NAT(jshort, openIndexJ)(JNIEnv *env, jobject self, jstring file)
{
	DATA *d = get(env, self);
	char *s = cstr(env, file);
	int found = s && loadTags(d, s);
	free(s);
	return status(env, self, found ? rebuild(d) : -64);
}

/* Unicode (W) fields hold UTF-16BE characters, padded with zero bytes */
static unsigned char *utf16(JNIEnv *env, jstring value, int *n)
{
	int len = (*env)->GetStringLength(env, value);
	const jchar *c = (*env)->GetStringChars(env, value, NULL);
	unsigned char *p = malloc(2 * len + 1);
	for (int i = 0; i < len; i++)
		p[2 * i] = c[i] >> 8, p[2 * i + 1] = c[i];
	(*env)->ReleaseStringChars(env, value, c);
	*n = 2 * len;
	return p;
}

NAT(jshort, seekUnicodeJ)(JNIEnv *env, jobject self, jstring key)
{
	int n;
	unsigned char *p = utf16(env, key, &n);
	int rc = seek(get(env, self), (char *) p, n, 0, 0);
	free(p);
	return status(env, self, rc);
}

NAT(jshort, f4assignUnicode)(JNIEnv *env, jobject self, jstring name, jstring value)
{
	int n;
	FIELD(-210);
	unsigned char *p = utf16(env, value, &n);
	assignBytes(d, i, p, n);
	free(p);
	return 0;
}

NAT(jstring, f4strUnicode)(JNIEnv *env, jobject self, jstring name)
{
	int n, len = 0;
	FIELD(NULL);
	unsigned char *p = fieldBytes(d, i, &n);
	jchar *c = malloc(n + 2);
	while (2 * len + 1 < n && (p[2 * len] || p[2 * len + 1]))
		c[len] = p[2 * len] << 8 | p[2 * len + 1], len++;
	jstring s = (*env)->NewString(env, c, len);
	free(p);
	free(c);
	return s;
}

/* the place of the current record as a fraction of the selected tag (or of the file): 0 for the
   first record, 1 at the end */
NAT(jdouble, positionJ__)(JNIEnv *env, jobject self)
{
	DATA *d = get(env, self);
	TAG *t = selected(d);
	int p = d->rec - 1, n = d->count;
	flushRec(d);
	if (t) {
		for (p = 0, n = t->n; p < n && t->keys[p].rec != d->rec; p++)
			;
	}
	return n && p < n ? (double) p / n : 1.0;
}

NAT(jint, positionJ__D)(JNIEnv *env, jobject self, jdouble position)
{
	DATA *d = get(env, self);
	TAG *t = selected(d);
	int n = t ? t->n : d->count, p = (int) (position * n);
	flushRec(d);
	if (position < 0)
		return status(env, self, -300);
	if (p >= n)
		return status(env, self, moveTo(d, d->count + 1, 3));
	return status(env, self, moveTo(d, t ? t->keys[p].rec : p + 1, 0));
}
