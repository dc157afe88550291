-- Tables of the database plug-in stand-in (stubs/dbplugin). Run with psql on an empty database;
-- running it again changes nothing.

CREATE TABLE IF NOT EXISTS state (
	state_initial VARCHAR(2) PRIMARY KEY,
	state_name VARCHAR(40)
);

CREATE TABLE IF NOT EXISTS county (
	county_name VARCHAR(40),
	state_initial VARCHAR(2),
	PRIMARY KEY (county_name, state_initial)
);

CREATE TABLE IF NOT EXISTS time_zone (
	time_zone_name VARCHAR(40) PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS location (
	office_id VARCHAR(16),
	location_id VARCHAR(64),
	latitude DOUBLE PRECISION,
	longitude DOUBLE PRECISION,
	elevation DOUBLE PRECISION,
	location_type VARCHAR(32),
	time_zone_name VARCHAR(40),
	vertical_datum VARCHAR(16),
	state_initial VARCHAR(2),
	county_name VARCHAR(40),
	public_name VARCHAR(64),
	long_name VARCHAR(128),
	description VARCHAR(256),
	PRIMARY KEY (office_id, location_id)
);

CREATE TABLE IF NOT EXISTS location_group (
	office_id VARCHAR(16),
	group_id VARCHAR(64),
	location_id VARCHAR(64),
	PRIMARY KEY (office_id, group_id, location_id)
);

CREATE TABLE IF NOT EXISTS ts_id (
	ts_id VARCHAR(256) PRIMARY KEY,
	units VARCHAR(16)
);

CREATE TABLE IF NOT EXISTS ts_value (
	ts_id VARCHAR(256),
	date_time TIMESTAMP,
	value DOUBLE PRECISION,
	quality INTEGER,
	PRIMARY KEY (ts_id, date_time)
);

INSERT INTO state VALUES ('00', 'Unknown State'), ('CA', 'California'), ('OR', 'Oregon'), ('WA', 'Washington')
	ON CONFLICT DO NOTHING;
INSERT INTO county VALUES ('Unknown County', '00'), ('Sacramento', 'CA'), ('Yolo', 'CA'), ('Lane', 'OR'),
	('Marion', 'OR'), ('King', 'WA') ON CONFLICT DO NOTHING;
INSERT INTO time_zone VALUES ('UNK'), ('UTC'), ('US/Pacific'), ('US/Mountain'), ('US/Central'), ('US/Eastern')
	ON CONFLICT DO NOTHING;
