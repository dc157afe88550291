#!/usr/bin/env bash
# Starts the PostgreSQL server of Debian's packages on loopback (port 5432) and makes the
# database "hecdb" of user "hec" (password "hec") with the tables of schema.sql. Run as root;
# running it again only makes sure the server is up.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v pg_ctlcluster >/dev/null 2>&1; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql
fi
ver=$(ls /usr/lib/postgresql | sort -n | tail -1)
if ! pg_lsclusters -h | grep -q "^$ver main"; then
	pg_createcluster "$ver" main
fi
# A server of the machine's last session may still be ending: wait until it answers, or until
# none is left, and then start it.
for i in $(seq 30); do
	pg_isready -q -h /var/run/postgresql && break
	pgrep -u postgres -x postgres >/dev/null || pg_ctlcluster "$ver" main start || true
	sleep 1
done
pg_isready -q -h /var/run/postgresql
sql() { su postgres -c "psql -qtA -h /var/run/postgresql -c \"$1\""; }
[ "$(sql "SELECT 1 FROM pg_roles WHERE rolname='hec'")" = 1 ] || sql "CREATE ROLE hec LOGIN PASSWORD 'hec'"
[ "$(sql "SELECT 1 FROM pg_database WHERE datname='hecdb'")" = 1 ] || sql "CREATE DATABASE hecdb OWNER hec"
PGPASSWORD=hec PGOPTIONS=--client-min-messages=warning psql -q -h 127.0.0.1 -U hec -d hecdb -v ON_ERROR_STOP=1 -f schema.sql
