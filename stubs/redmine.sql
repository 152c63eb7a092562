-- Stand-in for the issue tracker's (Redmine's) database: only the tables and columns that
-- jpa/util/RedMine_DatabaseConnection.java reads and writes, loaded into the local MariaDB.
-- Point "Configurações do Redmine" at jdbc:mysql://127.0.0.1:3306/redmine.
CREATE DATABASE IF NOT EXISTS redmine;
USE redmine;
CREATE TABLE IF NOT EXISTS projects (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(255) NOT NULL DEFAULT '',
  description TEXT, is_public TINYINT(1) NOT NULL DEFAULT 1, created_on DATETIME, identifier VARCHAR(255),
  status INT NOT NULL DEFAULT 1, lft INT, rgt INT);
CREATE TABLE IF NOT EXISTS enabled_modules (id INT AUTO_INCREMENT PRIMARY KEY, project_id INT, name VARCHAR(255) NOT NULL);
CREATE TABLE IF NOT EXISTS projects_trackers (project_id INT NOT NULL DEFAULT 0, tracker_id INT NOT NULL DEFAULT 0);
CREATE TABLE IF NOT EXISTS users (id INT AUTO_INCREMENT PRIMARY KEY, login VARCHAR(255) NOT NULL DEFAULT '',
  hashed_password VARCHAR(40) NOT NULL DEFAULT '', firstname VARCHAR(255) NOT NULL DEFAULT '',
  mail VARCHAR(255) NOT NULL DEFAULT '', admin TINYINT(1) NOT NULL DEFAULT 0, status INT NOT NULL DEFAULT 1,
  language VARCHAR(5) DEFAULT '', created_on DATETIME, type VARCHAR(255), mail_notification VARCHAR(255) NOT NULL DEFAULT '');
CREATE TABLE IF NOT EXISTS members (id INT AUTO_INCREMENT PRIMARY KEY, user_id INT NOT NULL, project_id INT NOT NULL,
  created_on DATETIME, mail_notification TINYINT(1) NOT NULL DEFAULT 0);
CREATE TABLE IF NOT EXISTS member_roles (id INT AUTO_INCREMENT PRIMARY KEY, member_id INT NOT NULL, role_id INT NOT NULL);
CREATE TABLE IF NOT EXISTS issues (id INT AUTO_INCREMENT PRIMARY KEY, project_id INT NOT NULL DEFAULT 0,
  tracker_id INT NOT NULL DEFAULT 0, status_id INT NOT NULL DEFAULT 0, subject VARCHAR(255) NOT NULL DEFAULT '',
  created_on DATETIME);
CREATE TABLE IF NOT EXISTS trackers (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(30) NOT NULL DEFAULT '');
CREATE TABLE IF NOT EXISTS issue_statuses (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(30) NOT NULL DEFAULT '');
INSERT IGNORE INTO trackers VALUES (1, 'Bug'), (2, 'Feature'), (3, 'Support');
INSERT IGNORE INTO issue_statuses VALUES (1, 'New'), (2, 'In Progress'), (3, 'Resolved'), (5, 'Closed');
