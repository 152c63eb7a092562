-- Stand-in for the measurement tool's (Spider-MPlan's) database: only the tables and columns
-- that jpa/util/MPlan_DatabaseConnection.java writes, loaded into the local MariaDB.
-- Point "Configurações da Spider-MPlan" at jdbc:mysql://127.0.0.1:3306/spider_mp.
CREATE DATABASE IF NOT EXISTS spider_mp;
USE spider_mp;
CREATE TABLE IF NOT EXISTS organization (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(255) NOT NULL);
CREATE TABLE IF NOT EXISTS project (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(255) NOT NULL, organization INT NOT NULL);
