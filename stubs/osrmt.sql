-- Stand-in for the requirements tool's (OSRMT's) database: only the tables and columns that
-- jpa/util/Osrmt_DatabaseConnection.java reads, loaded into the local MariaDB.
-- Point "Configurações do OSRMT" at jdbc:mysql://127.0.0.1:3306/osrmt.
CREATE DATABASE IF NOT EXISTS osrmt;
USE osrmt;
CREATE TABLE IF NOT EXISTS artifactdetail (artifact_id INT PRIMARY KEY, ArtifactName VARCHAR(255),
  ArtifactType VARCHAR(64), description TEXT, Status VARCHAR(64), Priority VARCHAR(64), goal TEXT, context TEXT,
  precondition TEXT, postcondition TEXT, Product VARCHAR(255), category_ref_id INT);
CREATE TABLE IF NOT EXISTS requirement_tree (parent_id INT NOT NULL, child_id INT NOT NULL);
CREATE TABLE IF NOT EXISTS artifactsummary (artifact_id INT NOT NULL, artifact_name VARCHAR(255),
  artifact_seq INT NOT NULL DEFAULT 0, component_type_ref_id INT);
